package settings

import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.LookHintStyle
import app.lorritec.keyboard.theme.ThemeSpec
import app.autocorrect.AutocorrectTuning
import app.autocorrect.SettingsItemState
import logging.LogHelper
import app.lorritec.settings.PreferenceWriter
import app.lorritec.settings.SliderSettings
import java.security.KeyStore

/**
 * Shared handler whose behaviour is selected by [kindCode]: the tuning slider,
 * the backup passphrase verification and the hint alpha slider.
 */
internal class SettingsActionHandler4(
    private val outerSelf: Any,
    private val capturedValueA: Any,
    private val capturedValueB: Any,
    private val kindCode: Int,
) : Function1<Any?, Any?> {
    /**
     * This builds the tuning-slider handler, which is kind 0.
     */
    constructor(activity: SettingsActivity, tuning: AutocorrectTuning, channel: SettingsItemState) :
        this(activity, tuning, channel, 0)

    /**
     * Kinds 0 and other expect a Float, and kind 1 expects a CharArray. Any other argument type
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (kindCode) {
        0 -> run {
            val raw = p1 as Float
            // The same snapped value goes to the in-memory tuning and to preferences, so the two
            // agree.
            val snapped = SliderSettings.channelFrequencyWeight.snap(raw)
            val newChannel = (capturedValueB as SettingsItemState).copy(frequencyWeight = snapped)
            val newTuning = (capturedValueA as AutocorrectTuning).copy(channel = newChannel)
            val self = outerSelf as SettingsActivity
            self.setAutocorrectTuning(newTuning)
            PreferenceWriter.write(self, AutocorrectTuning.AutocorrectSettings.channelFrequencyWeight.key, snapped)
            Unit
        }
        1 -> run {
            val candidate = (p1 as CharArray)
            val self = outerSelf as SettingsActivity
            val cached = self.passphraseStore().cachedPassphrase()
            val matches = cached != null && cached.contentEquals(candidate)
            // The cached copy is overwritten with spaces after comparing, whether or not it
            // matched.
            if (cached != null) cached.fill(' ')

            // A match removes all three stored passphrase entries and the Keystore alias, then
            // resets both UI states.
            if (matches) {
                // Passphrase confirmed: drop the stored backup passphrase data.
                self.passphraseStore().prefs().edit()
                    .remove("backup_passphrase_ciphertext")
                    .remove("backup_passphrase_iv")
                    .remove("backup_passphrase_wrapped")
                    .apply()
                // Delete the Keystore wrapping key
                try {
                    val ks = KeyStore.getInstance("AndroidKeyStore")
                    // AndroidKeyStore must be loaded with a null parameter before aliases can be
                    // queried.
                    ks.load(null)
                    if (ks.containsAlias("ck_backup_pp_wrap")) {
                        ks.deleteEntry("ck_backup_pp_wrap")
                    }
                } catch (e: Exception) {
                    // Failure is only logged, so the flags below are still cleared.
                    LogHelper.logMessage("Failed to delete Keystore wrapping key (ignored): ", e.message, "BackupPassphraseStore")
                }
                self.backupPassphraseRequired.value = false
                @Suppress("UNCHECKED_CAST")
                (capturedValueA as MutableState<Any?>).value = self.passphraseStore().currentState()
                @Suppress("UNCHECKED_CAST")
                (capturedValueB as MutableState<Boolean>).value = false
            }
            // Kind 1 returns the match result as a Boolean, while the other kinds return Unit.
            matches
        }
        else -> run {
            // Every kindCode other than 0 and 1 lands here, and outerSelf is then a ThemeSpec
            // callback rather than the activity.
            val raw = p1 as Float
            val updatedStyle = (capturedValueB as LookHintStyle).copy(hintAlpha = raw)
            val updatedSpec = (capturedValueA as ThemeSpec).copy(lookHintStyle = updatedStyle)
            @Suppress("UNCHECKED_CAST")
            (outerSelf as (ThemeSpec) -> Unit).invoke(updatedSpec)
            Unit
        }
    }
}
