package settings

import app.lorritec.keyboard.SettingsActivity
import voice.VoicePackStore

/** The voice section's composables as the compiled-form lambdas (ActionContent) call them. */
object VoicePackComposables {
    /** [VoicePackRow]: a pack's row; [onShowText] opens its notice. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun VoicePackRow(activity: SettingsActivity, pack: VoicePackStore.InstalledPack, available: Boolean, onShowText: () -> Any?,
                     composer: Any?, changed: Int) = settings.VoicePackRow(activity, pack, available) { onShowText() }
}
