/*
 * Two-argument callback whose work is chosen by kind, with both arguments and target cast to what
 * that kind needs. It covers a plural quantity string, two composable renderings, toggling a
 * label's visibility, reading an int setting with a fallback, and comparing two suggestion
 * candidates by list index. A mismatched argument or target throws ClassCastException when
 * invoked.
 */
package app.listeners

import android.content.res.Resources
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.lorritec.keyboard.PanelScreen
import app.lorritec.keyboard.ThemeWrapper
import app.model.PanelModel
import app.suggest.Suggestions

class ValueCallback(
    private val kind: Int,
    private val target: Any?,
) : (Any?, Any?) -> Any? {

    /** The first argument is ignored. */
    constructor(marker: Int, kind: Int, target: Any?) : this(kind, target)

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val name = first as String
                val count = second as Int
                // count picks the plural form and is also passed as the second format argument
                // after name.
                return (target as Resources).getQuantityString(2131689511, count, name, count)
            }
            1 -> {
                val composer = first as Composer
                second as Int
                PanelScreen.show(target as PanelModel, composer, updateChangedFlags(9))
                return Unit
            }
            2 -> {
                val text = first as String
                val flag = second as Int
                // With a null target nothing changes. The label shows only for non-empty text with
                // flag 0.
                val label: View? = target as TextView?
                label?.visibility = if (text.length > 0 && flag == 0) View.VISIBLE else View.GONE
                return Unit
            }
            3 -> {
                // Reads an int setting, falling back to the given default.
                val key = first as String
                // second is the default, returned when the key is missing or holds another type.
                var value = second as Int
                val stored = (target as Map<String, *>)[key]
                if (stored is Int) {
                    value = stored
                } else if (stored is Float) {
                    if (stored != Float.MIN_VALUE) {
                        value = stored.toInt()
                    }
                } else if (stored is String) {
                    // " 42 " parses to 42, while "4.2" gives null and keeps the default.
                    val parsed = stored.trim().toIntOrNull()
                    if (parsed != null) {
                        value = parsed
                    }
                }
                return value
            }
            4 -> {
                val composer = first as Composer
                second as Int
                ThemeWrapper.wrap(target as X.a_2, composer, updateChangedFlags(7))
                return Unit
            }
            else -> {
                // Orders candidates by score (highest first), then text, pinned first, source and key.
                val firstIndex = first as Int
                // Returns a negative number when the candidate at firstIndex should come first.
                // Example: a score of 0.8 against 0.5 gives 0.5.compareTo(0.8) = -1, so a comes
                // first.
                val secondIndex = second as Int
                val list = target as ArrayList<*>
                val a = list[firstIndex] as Suggestions.Candidate
                val b = list[secondIndex] as Suggestions.Candidate
                // NaN and both infinities count as negative infinity, so they sort after every
                // finite score.
                val scoreB = if (b.score.isFinite()) b.score else Float.NEGATIVE_INFINITY
                val scoreA = if (a.score.isFinite()) a.score else Float.NEGATIVE_INFINITY
                var compare = scoreB.compareTo(scoreA)
                if (compare == 0) {
                    var i = 0
                    while (true) {
                        val textA = a.word
                        val textB = b.word
                        // When one word is a prefix of the other, the shorter sorts first, so
                        // "cat" comes before "cats".
                        if (i >= textA.length || i >= textB.length) {
                            compare = textA.length.compareTo(textB.length)
                            break
                        }
                        val codePointA = textA.codePointAt(i)
                        val codePointB = textB.codePointAt(i)
                        if (codePointA != codePointB) {
                            compare = codePointA.compareTo(codePointB)
                            break
                        }
                        // Stepping by charCount keeps a surrogate pair together as one code point.
                        i += Character.charCount(codePointA)
                    }
                    if (compare == 0) {
                        // Reversed Boolean order: pinned a against unpinned b gives
                        // false.compareTo(true) = -1, so a comes first.
                        compare = b.pinned.compareTo(a.pinned)
                        if (compare == 0) {
                            compare = a.source.ordinal.compareTo(b.source.ordinal)
                            if (compare == 0) {
                                compare = a.key.compareTo(b.key)
                            }
                        }
                    }
                }
                return compare
            }
        }
    }
}
