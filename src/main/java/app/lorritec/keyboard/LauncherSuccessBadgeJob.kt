/*
 * Plays a success badge reveal. When the badge is not yet fully opaque, it fires a haptic and
 * starts the scale animation concurrently. It then suspends until the alpha fade completes.
 */
package app.lorritec.keyboard

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun launcherSuccessBadgeJob(
    scope: CoroutineScope,
    badgeAlpha: Animatable<Float, AnimationVector1D>,
    badgeScale: Animatable<Float, AnimationVector1D>,
    badgeView: View
) {
    // Once alpha has reached 1, repeat calls do nothing and fire no second haptic.
    if (badgeAlpha.value < 1f) {
        // CONFIRM is only available from API 30 (R); older versions fall back to CONTEXT_CLICK.
        val haptic = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            HapticFeedbackConstants.CONFIRM
        } else {
            HapticFeedbackConstants.CONTEXT_CLICK
        }
        badgeView.performHapticFeedback(haptic)
        // The scale runs in the given scope alongside the fade; both start together, so the 120 ms
        // scale normally ends before the 220 ms fade.
        scope.launch {
            badgeScale.animateTo(
                1f,
                tween(120, easing = MascotSpring)
            )
        }
        badgeAlpha.animateTo(
            1f,
            tween(220, easing = MascotSpring)
        )
    }
}
