/*
 * Wraps a WordValidator as a (String) -> Boolean function that reports whether a given word is
 * learnable.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.i_2

// Bound reference to WordValidator.isLearnable.
internal class RecordContextCommitLearnable(receiver: Any?) : i_2(1, receiver, WordValidator::class.java, "isLearnable", "isLearnable(Ljava/lang/String;)Z", 0), (String) -> Boolean {
    /**
     * The receiver is cast on every call, so a wrong receiver fails here.
     */
    override fun invoke(p0: String): Boolean = (receiver as WordValidator).isLearnable(p0)
}
