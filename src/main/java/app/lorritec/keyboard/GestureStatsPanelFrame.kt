package app.lorritec.keyboard

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The gesture-hints card's demo panel (ComposeLambdas.gestureHintsLambda, between the heading and the
 * calibration_gesture_tip_gif text): the space the gesture demo takes, sized by the caller's modifier.
 */
@Composable
fun GestureStatsPanel(modifier: Modifier) {
    Box(modifier)
}
