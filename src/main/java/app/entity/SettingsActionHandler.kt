/*
 * A kind-selected callback that captures two values, first and second, which each branch casts to
 * its own types alongside the invoke argument. Branches filter personalization bigrams, record
 * on-screen positions of settings entries, and route backup-import and GIF-install results to the
 * settings activity. Others update Compose state, toggle on-device learning, and forward keys,
 * swipes and slider values to their handlers. The secondary constructor fixes kind 6 and stores
 * the letter as first and the two-argument callback as second.
 */
package app.entity

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.Dictionary
import app.lorritec.keyboard.InputSession
import app.lorritec.keyboard.Keyboard2View
import app.lorritec.keyboard.PendingGifReplace
import app.lorritec.keyboard.Pointers
import app.lorritec.keyboard.ResourceStringProvider
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.customization.SwipeDirection
import app.lorritec.keyboard.gif.GifInstallResult
import app.lorritec.keyboard.personalization.PersonalizationModel
import app.lorritec.keyboard.theme.ThemeSpecEdits
import app.lorritec.settings.PreferenceWriter
import app.lorritec.settings.settingOffset
import app.settings.backup.ErrorDialogAction
import app.settings.backup.ImportResult
import app.settings.backup.SettingsCallback2
import app.settings.backup.SettingsGifHandlers
import config.SettingsAction
import f2.KeyLayout
import messages.BoolHashMixer
import j2.LangWord

@Suppress("UNCHECKED_CAST")
class SettingsActionHandler(
    val first: Any?,
    val kind: Int,
    val second: Any?
) : (Any?) -> Any? {

    /**
     * The arguments are swapped when delegating: letter becomes first and callback becomes second,
     * which matches the casts in branch 6.
     */
    constructor(
        callback: (Any?, Any?) -> Any?,
        letter: String
    ) : this(letter, 6, callback)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val bigram = p1 as PersonalizationModel.Bigram
                // True only for bigrams whose package is neither first nor in the second set. With
                // first "a" and set {"b"}, bigrams from a or b are rejected and bigrams from c are
                // kept.
                bigram.packageName != first as String && !(second as Set<String>).contains(bigram.packageName)
            }

            1 -> {
                val coordinates = p1 as LayoutCoordinates
                val activity = first as SettingsActivity
                // One offset is computed per call and shared by every key in the list. A later
                // call overwrites the positions an earlier call stored for the same keys.
                val ros = activity.settingOffset(coordinates)
                val entries = second as List<String>
                for (key in entries) {
                    activity.settingPositions[key] = ros
                }
                Unit
            }

            2 -> {
                val e = p1 as Exception
                // A decryption failure is not logged; it yields a SettingsCallback2 holding the
                // exception and the captured char array and Uri. Any other exception is logged and
                // wrapped in an ErrorDialogAction with kind 0.
                if (e is BackupRestoreManager.BackupDecryptException) {
                    SettingsCallback2(e, first as CharArray, second as Uri, 0)
                } else {
                    Log.e("SettingsActivity", "Full backup import failed", e)
                    ErrorDialogAction(e, 0)
                }
            }

            3 -> {
                val activity = p1 as SettingsActivity
                val pd = ResourceStringProvider(activity.resources)
                val result = second as GifInstallResult
                // uc is assigned in each of the three handled result types; any other type throws
                // before uc is read.
                val uc: ImportResult?
                val success = result is GifInstallResult.InstallSuccess
                if (success) {
                    val installed = result as GifInstallResult.InstallSuccess
                    val rm = activity.resources
                    // gifCount both selects the plural form and fills the second format argument
                    // after the pack name.
                    uc = ImportResult.Ok(
                        rm.getQuantityString(
                            2131689514, installed.gifCount, installed.name, installed.gifCount,
                        ),
                        installed.packId
                    )
                } else if (result is GifInstallResult.AlreadyInstalled) {
                    uc = ImportResult.Ok(
                        pd.getString(2131822171, result.name),
                        result.packId
                    )
                } else if (result is GifInstallResult.InstallError) {
                    uc = ImportResult.Failed(
                        result.failure.message(pd)
                    )
                } else throw NoWhenBranchMatchedException()
                activity.showGifImportStatus(uc)
                if (success) {
                    SettingsGifHandlers.loadInstalledPacks(activity)
                    BoolHashMixer.show(
                        activity,
                        2131822197,
                        arrayOf<Any?>((result as GifInstallResult.InstallSuccess).name),
                        activity, 0,
                    )
                } else if (result is GifInstallResult.AlreadyInstalled) {
                    // An already-installed pack is not reinstalled here. Instead the Uri from
                    // first and the pack name are stored as the pending replace.
                    activity.viewModel().pendingGifReplace.value = PendingGifReplace(first as Uri, result.name)
                } else if (result is GifInstallResult.InstallError) {
                    Log.w("SettingsActivity", "GIF pack import refused: " + result.failure.reason())
                    // This message is read back from viewModel().gifImportStatus rather than from
                    // uc, and falls back to the empty string when that status is null.
                    val msg = (activity.viewModel().gifImportStatus.value as ImportResult?)?.message ?: ""
                    BoolHashMixer.show(activity, 2131821775, arrayOf<Any?>(msg), activity, 0)
                } else {
                    throw NoWhenBranchMatchedException()
                }
                Unit
            }

            4 -> {
                // Stores the argument in the first state and then sets the second state to null.
                p1 as String
                (first as MutableState<String?>).value = p1
                (second as MutableState<String?>).value = null
                Unit
            }

            5 -> {
                val enabled = p1 as Boolean
                val activity = first as SettingsActivity
                activity.onDeviceLearningEnabled.value = enabled
                // The flag goes to three places: Compose state, persisted preferences and the
                // global config when one exists. Only when disabling is the second state set to
                // true.
                PreferenceWriter.put(activity, "on_device_learning_enabled", enabled)
                Config.globalConfig()?.on_device_learning_enabled = enabled
                if (!enabled) (second as MutableState<Boolean?>).value = true
                Unit
            }

            6 -> {
                p1 as String
                val letter = first as String
                // Pairs the captured letter with the argument string and calls the stored callback
                // with that pair and true.
                val wordKey = LangWord(letter, p1)
                (second as (Any?, Any?) -> Any?)(wordKey, true)
                Unit
            }

            7 -> Keyboard2View.onKeyRect((first as Keyboard2View), second as Context, p1 as KeyLayout.KeyRect)

            8 -> Pointers.onSwipe(first as String, second as Pointers, p1 as SwipeDirection)

            9 -> {
                // Accepted only when the dictionary contains the word and the session does not
                // ignore it. Because of short-circuiting, the ignore check never runs for words
                // missing from the dictionary.
                val word = p1 as String

                (first as Dictionary).contains(word) && !(second as InputSession).isIgnored(word)
            }

            else -> {
                // A null value skips snapping and reaches the action as null; any other value is
                // snapped by the geometry field from second first.
                val value = p1 as Float?
                val snapped = value?.let { (second as ThemeSpecEdits.GeometryField).snap(it) }
                (first as SettingsAction).invoke(snapped)
                Unit
            }
        }
    }
}
