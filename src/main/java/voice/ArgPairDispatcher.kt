/*
 * Adapts three two-argument calls to Function2, picked by variant: 0 opens an AudioRecordSource
 * record from two Ints, 1 calls applyIntents with a SaverScope and a List, and any other value
 * passes each one-letter substitution of a word to a callback.
 */
package voice

import app.lorritec.keyboard.customization.applyIntents
import androidx.compose.runtime.saveable.SaverScope

class ArgPairDispatcher(private val variant: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? =
        when (variant) {
            0 -> AudioRecordSource.openRecord(p0 as kotlin.Int, p1 as kotlin.Int)
            1 -> applyIntents(p0 as SaverScope, p1 as List<*>)
            else -> (p0 as String).let { word ->
                (p1 as (String) -> Unit).let { onCandidate ->
                    // Every word that differs from the input in exactly one letter
                    for (i in word.indices) {
                        // Each position gets every lowercase letter except its own, so "ab" yields
                        // 2 × 25 = 50 candidates, and an empty word yields none.
                        for (letter in ('a'..'z')) {
                            if (letter != word[i]) {
                                val c = word.toCharArray()
                                c[i] = letter
                                onCandidate(String(c))
                            }
                        }
                    }
                }
            }
        }
}
