package decode

import android.os.Process

/** Kind 0 runs a CTC worker thread's loop for [engine] at background priority, so decoding never competes with the UI. */
class TaskRunnable(val target: Runnable, val kind: Int, val engine: Engine) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                target.run()
            }
            else -> throw IllegalStateException("kind $kind")
        }
    }
}
