/*
 * Joins the flags fixed at construction with the service's rotation guard and the shared
 * dropped-word flag, both read only when invoked; each optional clause is empty unless its flag is
 * true.
 */
package app.lorritec.keyboard

import kotlin.jvm.internal.Ref

/** Builds the log line that sums up a finished rotation loop. */
class RotationLoopSummary(
    private val visible: Boolean,
    private val service: LorriTecService,
    private val connectionLost: Boolean,
    private val wordDropped: Ref.BooleanRef,
) : () -> String {

    override fun invoke(): String {
        // armed means the guard still holds a pending value.
        val armed = service._rotationGuard.pending != null
        val appHide = if (service._rotationGuard.appHidItself) "; the app kept its window and hid the keyboard itself: its hide stands" else ""
        val lostHide = if (connectionLost) "; the editor's connection was lost at the rotation: the app's hide stands" else ""
        val dropped = if (wordDropped.element) "; the word in progress dropped" else ""
        return "rotation: loop done (visible=" + visible + " armed=" + armed + appHide + lostHide + dropped + ")"
    }
}
