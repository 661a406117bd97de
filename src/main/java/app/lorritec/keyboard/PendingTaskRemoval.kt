package app.lorritec.keyboard

import android.os.Handler
import java.util.concurrent.Future

/**
 * A pending task that was handed to an executor rather than posted to [this] handler (PredictionController's
 * pendingTask), taken off as the keyboard's teardown (KeyboardShutdown) removes it: it is cancelled before it starts;
 * one already running is left to end, as a running callback is.
 */
internal fun Handler.removeCallbacks(task: Future<*>) {
    task.cancel(false)
}
