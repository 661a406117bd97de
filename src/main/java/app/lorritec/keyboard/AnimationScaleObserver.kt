package app.lorritec.keyboard

import android.content.Context
import android.database.ContentObserver
import android.os.Handler

/** Keeps [disabled] in step with the system's animator duration scale: true while animations are off. */
class AnimationScaleObserver(
    private val context: Context,
    private val disabled: P.c0_2<Any?>,
    handler: Handler,
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        disabled.value = AnimationSettings.isAnimationsDisabled(context)
    }
}
