/*
 * Repeats a held key. Each run checks that it is still the owner's current tick and that the view
 * is attached and enabled, then sets handledFlag, dispatches a Repeat in its direction and reposts
 * the tick after delayMillis. If a check fails, it calls owner.stop() instead.
 */
package app.listeners

import android.view.View
import app.keys.KeyConfig
import app.keys.KeyConfig.Direction
import kotlin.jvm.internal.Ref

/** Repeats a held key while it stays the owner's current tick. */
class PressRepeatTask(
    private val owner: RepeatListener,
    private val tickRef: Ref.ObjectRef<Runnable?>,
    private val view: View,
    private val handledFlag: Ref.BooleanRef,
    private val direction: Direction,
    private val delayMillis: Long,
) : Runnable {
    override fun run() {
        // Identity check: a newer press replaces owner.tick, so a task left from an older press
        // stops.
        if (owner.tick === requireTick()) {
            if (view.isAttachedToWindow && view.isEnabled) {
                if (!owner.settings().enabled) { owner.stop(); return }
                handledFlag.element = true
                owner.dispatch(KeyConfig.Action.Repeat(direction), view = view)
                // Checked again because dispatch may change owner.tick or the view's state.
                if (owner.tick === requireTick() && view.isAttachedToWindow && view.isEnabled) {
                    view.postDelayed(requireTick(), delayMillis)
                }
                return
            }
        }
        owner.stop()
    }

    /**
     * tickRef must be filled before the task first runs.
     */
    private fun requireTick(): Runnable =
        tickRef.element ?: throw UninitializedPropertyAccessException("lateinit property tick has not been initialized")
}
