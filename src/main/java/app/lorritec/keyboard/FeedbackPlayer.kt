package app.lorritec.keyboard

import android.view.View

/** The key feedback as the strip's hero chip plays it (ActionClickListener3): [HapticEngine.performKeyHaptic]. */
object FeedbackPlayer {
    @JvmStatic
    fun play(view: View, config: Config, type: FeedbackType, confidence: Int) =
        HapticEngine.performKeyHaptic(view, config, type, confidence)
}

/** [HapticType] under the name the hero chip's feedback gives it. */
typealias FeedbackType = HapticType
