/*
 * Wraps a WordPredictor as a no-argument function that returns the language list from
 * ngramStoreLanguages.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.i_2

// Bound reference to WordPredictor.ngramStoreLanguages.
internal class SetContextStoreLanguages(receiver: Any?) : i_2(0, receiver, WordPredictor::class.java, "ngramStoreLanguages", "ngramStoreLanguages\$LorriTec_release()Ljava/util/List;", 0), () -> List<String> {
    /**
     * Each invocation calls ngramStoreLanguages again, and no result is cached here.
     */
    override fun invoke(): List<String> = (receiver as WordPredictor).ngramStoreLanguages()
}
