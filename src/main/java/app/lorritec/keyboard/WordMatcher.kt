/*
 * Maps one argument according to kind. Kind 0 scores a WordEntry: 0 when its word equals pkg, 1
 * when an alias equals query, 2 when an alias starts with query or contains it after a space,
 * otherwise null. A score yields Pair(entry, score). Any other kind passes the argument, pkg and
 * query to C0 calls and returns Unit.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.ExpressionGroups.WordEntry

class WordMatcher(
    private val pkg: String,
    private val kind: Int,
    private val query: String,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val dictEntry = p1 as WordEntry
                val cleanForm = dictEntry.word
                val alternatives = dictEntry.aliases
                val exactMatch = cleanForm == pkg
                val score = if (exactMatch) {
                    0
                } else if (alternatives.contains(query)) {
                    1
                } else if (alternatives.any { it.startsWith(query) || it.contains(" $query") }) {
                    2
                } else {
                    null
                }
                score?.let { Pair(dictEntry, it) }
            }
            else -> {
                val it = p1 as C0.C_2
                C0.y_2.g(it, pkg)
                it.d(C0.v_2.b_4, query)
                C0.y_2.h(it)
                Unit
            }
        }
    }
}
