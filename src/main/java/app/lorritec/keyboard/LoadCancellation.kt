package app.lorritec.keyboard

import java.util.concurrent.CancellationException

/** The check that stops a dictionary load between entries once its thread is interrupted. */
object LoadCancellation {
    fun check() {
        if (Thread.currentThread().isInterrupted) throw CancellationException("Dictionary load interrupted")
    }
}

/** The same check under the name the custom-word reload uses. */
typealias LoadGuard = LoadCancellation
