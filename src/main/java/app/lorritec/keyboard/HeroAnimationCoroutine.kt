/*
 * Starts the mascot's startup clip only when it is visible, not reduced, and a sheet or the
 * fallback allows it.
 */
package app.lorritec.keyboard

import androidx.compose.runtime.MutableState

private suspend fun heroAnimationCoroutine(
    sheet: MascotSheet?,
    reduced: Boolean,
    onStart: () -> Unit,
    clipState: MutableState<MascotClip?>,
    visible: MutableState<Boolean>,
    fallback: MutableState<Boolean>
) {
    if (sheet == null) {
        clipState.value = null
    }
    // With no sheet but fallback set, onStart still runs and the clip stays null.
    if (!visible.value || reduced || (sheet == null && !fallback.value)) {
        return
    }
    onStart()
    clipState.value = sheet?.startup
}
