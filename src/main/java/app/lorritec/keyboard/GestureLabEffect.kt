package app.lorritec.keyboard

import android.view.View
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import gesture.GestureMonitor
import kotlinx.coroutines.delay

/**
 * Once a lab answer is pending, waits for any gesture in progress to finish, then checks
 * the answer if the gesture counter moved, or else just keeps the typed text.
 */
suspend fun GestureLabEffect(
    forcePass: MutableState<Boolean>,
    useItt: MutableState<GestureLabPrompt?>,
    lastCount: IntState,
    gestureLabInputState: MutableState<TextFieldValue>,
    gestureLab: GestureLabSession,
    stats: GestureLabProgressStore,
    view: View,
    feedback: MutableState<GestureLabFeedback>,
    typedText: MutableState<String>,
    answered: MutableState<Boolean>,
    labState: MutableState<*>,
    labMetric: P.a0_2,
) {
    // This runs only while a pass is forced and no prompt is showing.
    if (!forcePass.value || useItt.value != null) return
    // wait out a gesture in progress, then give it a moment to settle
    while (GestureMonitor.inProgress) delay(16L)
    delay(32L)
    // State may have changed during the delays, so every condition is checked again.
    if (!forcePass.value || GestureMonitor.inProgress || useItt.value != null) return
    val animated = GestureMonitor.count != lastCount.intValue
    // The flag is cleared before the answer is handled, so a rerun won't handle it twice.
    forcePass.value = false
    val predicted = gestureLabInputState.value.text
    if (animated) {
        checkAnswer(gestureLab, stats, view, useItt, feedback, typedText, answered, labState, labMetric, predicted)
    } else {
        // The gesture counter didn't move: keep the text without checking it.
        typedText.value = predicted
    }
}
