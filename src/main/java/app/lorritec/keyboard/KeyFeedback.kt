package app.lorritec.keyboard

import android.view.View

/** The feedback tones of the strip's gestures, each felt as a haptic of the key view. */
enum class FeedbackTone(@JvmField val haptic: HapticType) {
    /** A step of a scrub or drag over the strip (a dragged chip reaching the trash). */
    TONE_SCRUB_STEP(HapticType.STRIP_STEP),
}

object KeyFeedback {
    /** Plays [tone] on [view] as [config] allows it. */
    @JvmStatic
    fun play(view: View, config: Config, tone: FeedbackTone, confidence: Int) =
        HapticEngine.performKeyHaptic(view, config, tone.haptic, confidence)
}
