/*
 * Exposes a WordPredictor's ngramLanguageOf as a function from a list of words to a language
 * string, possibly null.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.i_2

// Bound reference to WordPredictor.ngramLanguageOf.
internal class SetContextLanguage(receiver: Any?) : i_2(1, receiver, WordPredictor::class.java, "ngramLanguageOf", "ngramLanguageOf\$LorriTec_release(Ljava/util/List;)Ljava/lang/String;", 0), (List<String>) -> String? {
    /**
     * The cast runs on each call, so a wrong receiver fails only when invoked.
     */
    override fun invoke(p1: List<String>): String? = (receiver as WordPredictor).ngramLanguageOf(p1)
}
