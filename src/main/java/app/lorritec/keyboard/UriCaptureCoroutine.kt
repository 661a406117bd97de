package app.lorritec.keyboard

import android.util.Log
import app.lorritec.keyboard.ClipboardHistoryService.ClipEntry
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.keyboard.fields.FieldSession

/**
 * Background part of a clip capture: resolves the clips that carry a URI, hands the
 * result to the service on the main thread and always ends the capture afterwards.
 */
class UriCaptureCoroutine(
    private val token: Long,
    private val first: Long,
    private val second: Long,
    private val service: ClipboardHistoryService,
    private val clips: ArrayList<ClipEntry>,
    private val session: FieldSession,
) {

    /**
     * The finally block ends the capture for this token on success, on failure and on cancellation
     * alike.
     */
    suspend fun run() {
        try {
            val resolved = clips.map { clip ->
                val uri = clip.uri
                // Clips without a URI pass through unchanged, so the resolved list keeps the order
                // and size of clips.
                if (uri != null) service.resolveUriClip(uri) else clip
            }
            withContext(Dispatchers.Main.immediate) {
                // The token goes in as the third Long, after first and second.
                SaveClipsCoroutine(first, second, token, service, resolved, session).run()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than logged as a failure; the finally block still
            // runs.
            throw e
        } catch (e: Exception) {
            // Only the exception class name is logged.
            Log.w("ClipboardHistory", "Clipboard URI capture failed (" + e.javaClass.simpleName + ")")
        } finally {
            service.endCapture(token)
        }
    }

    /** Main-thread part: stores the resolved clips. */
    class SaveClipsCoroutine(
        private val first: Long,
        private val second: Long,
        private val third: Long,
        private val outer: ClipboardHistoryService,
        private val clips: List<ClipEntry>,
        private val session: FieldSession,
    ) {
        fun run() {
            outer.commitCapturedClips(clips, first, second, third, session)
        }
    }
}
