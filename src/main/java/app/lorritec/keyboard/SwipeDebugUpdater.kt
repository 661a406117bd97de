/*
 * Runnable for the swipe debug screen. Mode 0 sets the trace count view's text from a resource id.
 * Every other mode scrolls the log view to its bottom.
 */
package app.lorritec.keyboard

import android.view.View

class SwipeDebugUpdater(
    private val activity: SwipeDebugActivity,
    private val mode: Int,
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                activity.traceCount
                    .setText(2131823203)
            }

            else -> {
                activity.logScroll
                    .fullScroll(View.FOCUS_DOWN)
            }
        }
    }
}
