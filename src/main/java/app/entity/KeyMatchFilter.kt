/*
 * Matches its argument against the captured key string. Kind 0 compares the packageName of the
 * entry's TendencyKey; any other kind passes the argument and key to C0.y_2.g.
 */
package app.entity

import app.lorritec.keyboard.personalization.PersonalizationModel

class KeyMatchFilter(
    val key: String,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> ((p1 as Map.Entry<*, *>).key as PersonalizationModel.TendencyKey).packageName == key

            else -> C0.y_2.g(p1 as C0.C_2, key)
        }
    }
}
