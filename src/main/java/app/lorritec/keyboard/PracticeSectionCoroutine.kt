/*
 * Builds four handler objects over the same start-point, end-point and enabled MutableState
 * instances and the float callback, then passes them with this receiver to z.K_2.b, so all
 * handlers share those state objects.
 */
package app.lorritec.keyboard

import androidx.compose.runtime.MutableState
import app.lorritec.settings.SettingsActionLambda
import popover.subkeyassign.StateResetAction
import settings.SettingsCallback

/** Coroutine that runs the practice section's drag gesture detection. */
internal suspend fun r0.A_2.PracticeSectionCoroutine(
    startPointState: MutableState<g0.c_2>,
    endPointState: MutableState<g0.c_2>,
    enabledState: MutableState<Boolean>,
    onFloatChanged: (Float) -> Unit,
) {
    val dragStartHandler = SettingsCallback(startPointState, endPointState, enabledState, 2)
    val dragHandler = SettingsActionLambda(onFloatChanged, endPointState, startPointState, enabledState, 4)
    val dragCancelHandler =
        StateResetAction(enabledState, 2)
    val dragEndHandler =
        ReorderOrSelectHandler(endPointState, 1)
    val gestureConfig = z.q_2.a
    // Handlers go to z.u_2 in the order start, end, cancel, drag, then null, which differs from
    // the order they are built in.
    z.K_2.b(this, z.u_2(dragStartHandler, dragEndHandler, dragCancelHandler, dragHandler, null))
}
