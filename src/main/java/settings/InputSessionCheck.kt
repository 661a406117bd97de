package settings

import app.lorritec.keyboard.SwipeCommitHandler
import app.lorritec.keyboard.ml.PlaygroundTraceRecorder

/** True while the trace session is valid, the focused editor belongs to [packageName] and [isActive] holds. */
internal fun InputSessionCheck(
    sessionId: Long,
    handler: SwipeCommitHandler,
    packageName: String,
    isActive: () -> Boolean,
): () -> Boolean = {
    PlaygroundTraceRecorder.isSessionValid(sessionId) &&
        handler.service.currentInputEditorInfo?.packageName == packageName &&
        isActive()
}
