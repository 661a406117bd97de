/*
 * Adapts a WordValidator into a (String) -> Boolean function that checks whether a word may be
 * learned.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.i_2

// Bound reference to WordValidator.isLearnable.
internal class RollbackCommittedWordLearnable(receiver: Any?) : i_2(1, receiver, WordValidator::class.java, "isLearnable", "isLearnable(Ljava/lang/String;)Z", 0), (String) -> Boolean {
    /**
     * The receiver cast happens per call, so a mismatched receiver throws here.
     */
    override fun invoke(p0: String): Boolean = (receiver as WordValidator).isLearnable(p0)
}
