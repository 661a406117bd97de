package app.lorritec.keyboard

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import app.vietnamese.Decision

/**
 * The sure-fix check's answer ([SuggestionTask3]), back on the main thread: while its request ([timestamp]) is
 * still the last one, in the same session ([state]) and field ([connection], [info]), a fix the engine offers
 * shows as a chip for [sentence], the text before the cursor that was checked ([length] chars).
 * [startMs] and [queueMs] are when the request was made and queued; [sizeLimit] and [extras] are the
 * request's other parts.
 */
class CommitTask(
    val timestamp: Long,
    val session: InputSession,
    val startMs: Long,
    val queueMs: Long,
    val state: InputSession.SessionState,
    val connection: InputConnection,
    val info: EditorInfo,
    val decision: Decision?,
    val length: Int,
    val sentence: String,
    val sizeLimit: Int?,
    val extras: HashMap<*, *>,
) : Runnable {
    override fun run() {
        if (timestamp != session.lastRequestTime || state != session.sessionState()) return
        if (connection !== session.currentConnection || info !== session.service.currentInputEditorInfo) return
        val chip = (decision as? Decision.Offer)?.chip ?: return
        session.showSureFix(chip, sentence)
    }
}
