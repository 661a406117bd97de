package ui

import app.lorritec.keyboard.InputSession

/** An action on [target] with [arg], chosen by [kind]; kind 7 undoes a correction ([InputSession.CorrectionUndo]). */
class TargetedAction(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val arg: Any?) : () -> Any? {
    override fun invoke(): Any? {
        val session = target as InputSession
        val undo = arg as InputSession.CorrectionUndo
        // Only the last correction is undone, and only in the field it was made in.
        if (session.lastCorrectionUndo !== undo) return Unit
        session.lastCorrectionUndo = null
        val connection = undo.connection ?: return Unit
        if (!session.connectionTracker.isCurrent(connection, undo.editorToken)) return Unit
        val corrected = undo.correction.corrected
        val before = connection.getTextBeforeCursor(corrected.length + 16, 0)?.toString() ?: return Unit
        val at = before.lastIndexOf(corrected)
        if (at < 0) return Unit
        val end = undo.cursor - (before.length - at - corrected.length)
        session.replaceText(connection, end, corrected.length, undo.correction.typed, false, null)
        return Unit
    }
}
