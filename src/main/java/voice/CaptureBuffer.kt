package voice

import java.util.concurrent.atomic.AtomicBoolean

/** A microphone source that buffers on its own reader thread: its end handler runs when the reading ends. */
interface CaptureBuffer {
    val lock: Any
    var onEnd: (() -> Unit)?
    val active: AtomicBoolean
}
