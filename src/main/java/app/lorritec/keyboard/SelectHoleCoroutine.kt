/*
 * Moves the scroll state back to its start, animating only when insertPosition is false and system
 * animators are on, and otherwise jumping there directly.
 */
package app.lorritec.keyboard

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.provider.Settings
import y.u0_2

suspend fun `selectHoleCoroutine`(
        `insertPosition`: Boolean,
    `context`: Context?,
    `scrollState`: u0_2
) {
    if (!`insertPosition`) {
        val `animatorsEnabled` = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ValueAnimator.areAnimatorsEnabled()
        } else {
            // Before Android O, animators count as enabled when no context is given or when the
            // global animator duration scale is non-zero; that scale reads as 1 when unset.
            `context` == null || Settings.Global.getFloat(
                `context`.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f
            ) != 0f
        }
        if (`animatorsEnabled`) {
            val `spec` = x.l_2.c(220, 2, EmphasizedEasing)
            A1.d_2.d(`scrollState`, 0 - `scrollState`.a_4.h(), `spec`)
            return
        }
    }
    // No animation: jump straight back to the start
    A1.d_2.x(`scrollState`, 0 - `scrollState`.a_4.h())
}
