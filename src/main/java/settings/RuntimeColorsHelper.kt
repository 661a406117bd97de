/*
 * Wraps one of three deferred actions as a no-argument function, chosen by an integer kind and run
 * when invoke is called. Its fields are typed Any?, so each kind casts them back to the types it
 * needs at invoke time. A field that does not match its kind makes invoke throw a
 * ClassCastException.
 */
package settings

import app.lorritec.settings.SettingsActionDispatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.InputController
import app.lorritec.keyboard.SettingsActivity
import gesture.SwipeEvent
import kotlin.jvm.internal.Ref

/**
 * Shared action: 0 clears data on a background thread, 1 resets two values and reports them,
 * 2 sends a swipe-start event to the input controller.
 */
class RuntimeColorsHelper : Function0<Unit> {
    private val kind: Int
    private val target: Any?
    private val first: Any?
    private val second: Any?

    constructor(target: Any?, first: MutableState<*>, second: MutableState<*>, kind: Int) {
        this.kind = kind
        this.target = target
        this.first = first
        this.second = second
    }

    /**
     * This overload always selects the swipe action. It stores the result holder, controller and
     * connection, and it does not keep info.
     */
    constructor(result: Ref.BooleanRef, controller: InputController, connection: InputConnection, info: EditorInfo) {
        kind = 2
        target = result
        first = controller
        second = connection
    }

    /**
     * Any kind other than 0 or 1 takes the swipe branch.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (first as MutableState<Boolean>).value = false
                // The status holder is wrapped in a dispatcher and given to the cleanup task. The
                // task runs on a new plain Thread, so invoke returns before the clearing finishes.
                val clearStatus = SettingsActionDispatcher(2, second as MutableIntState)
                val a = target as SettingsActivity
                val enabledKeys = SettingsCleanupTask(
                    a.applicationContext,
                    a,
                    clearStatus,
                )
                Thread(enabledKeys).start()
            }
            1 -> {
                val firstState = first as MutableFloatState
                firstState.floatValue = 28f
                val secondState = second as MutableFloatState
                secondState.floatValue = 141f
                @Suppress("UNCHECKED_CAST")
                (target as (Int, Int) -> Unit).invoke(firstState.floatValue.toInt(), secondState.floatValue.toInt())
            }
            else -> {
                val handled = (first as InputController).onSwipeEvent(second as InputConnection, SwipeEvent.SWIPE_START)
                (target as Ref.BooleanRef).element = handled
            }
        }
    }
}
