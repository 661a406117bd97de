/*
 * Bundles several unrelated one-argument callbacks into one function class. The constructor's kind
 * picks a branch, payload holds the value captured for that branch, and the invoke argument
 * supplies the per-call input. Branches cover map-entry predicates, settings-screen reactions to
 * errors and language-pack installs, key and theme lookups, and reading licence assets. Each
 * branch casts both payload and the argument to the types it expects, so a mismatched pair fails
 * with ClassCastException when invoked, not when constructed.
 */
package app.entity

import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.DictionaryRegistry
import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.Keyboard2View
import app.lorritec.keyboard.OpenSourceLicensesActivity
import app.lorritec.keyboard.ResourceStringProvider
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.personalization.PersonalizationModel
import app.lorritec.keyboard.theme.BarEmphasis
import app.lorritec.keyboard.theme.LookBar
import app.lorritec.keyboard.theme.ThemeProvider
import app.settings.backup.ImportResult2
import app.settings.backup.LanguagePackHelpers
import app.settings.backup.SettingsDialogs
import app.settings.backup.ShowLanguagePackImportResultJob
import cylebex.LanguagePackInstallResult
import kotlinx.coroutines.launch
import messages.BoolHashMixer
import java.io.FileNotFoundException

/**
 * invoke returns a Boolean for kinds 0 and 3 and the default branch, and Unit for kinds 1 and 2.
 * Kind 5 returns a String or null, and the other kinds return the called function's result.
 */
@Suppress("UNCHECKED_CAST")
class ActionHandler(
    val kind: Int,
    val payload: Any?
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // True for every entry whose key is not equal to the captured TendencyKey. The entry's
            // value is never looked at.
            0 -> (p1 as Map.Entry<*, *>).key != payload as PersonalizationModel.TendencyKey

            1 -> {
                // Shows the captured exception through SettingsDialogs.showError on the activity
                // passed in, then returns Unit.
                SettingsDialogs.showError(p1 as SettingsActivity, 2131820878, 2131820881, payload as Exception)
                Unit
            }

            2 -> {
                val activity = p1 as SettingsActivity
                val result = payload as LanguagePackInstallResult
                // Only the Installed and Refused outcomes are handled; any other subtype throws
                // NoWhenBranchMatchedException.
                when (result) {
                    is LanguagePackInstallResult.Installed -> {
                        val pack = result.pack
                        // wordCount both selects the plural form and fills the second format
                        // argument after the pack name.
                        val msg = activity.resources.getQuantityString(
                            2131689538, pack.wordCount, pack.name, pack.wordCount
                        )
                        activity.viewModel().languagePackStatus.value = ImportResult2.Imported(msg)
                        // After the status is recorded, packs are reloaded and the dictionary list
                        // is fetched again, so availableDictionaries is republished with the new
                        // pack included.
                        LanguagePackHelpers.loadLanguagePacks(activity)
                        val packs = DictionaryRegistry.listAvailable(activity)
                        android.util.Log.i("SettingsActivity", "Available V2 dictionaries: $packs")
                        activity.availableDictionaries.value = packs
                        BoolHashMixer.show(
                            activity, 2131822804, arrayOf<Any?>(pack.name), activity, 0
                        )
                        // The follow-up job runs in the activity's lifecycle scope, so it is
                        // cancelled if the activity is destroyed before it finishes.
                        activity.lifecycleScope.launch(
                            block = ShowLanguagePackImportResultJob(activity, pack.code, null)
                        )
                    }

                    is LanguagePackInstallResult.Refused -> {
                        val failure = result.failure
                        // The raw reason goes only to the log. The resource-resolved message is
                        // what both languagePackStatus and BoolHashMixer.show receive.
                        android.util.Log.w("SettingsActivity", "Language pack import refused: " + failure.reason())
                        val reasonMsg = failure.message(ResourceStringProvider(activity.resources))
                        activity.viewModel().languagePackStatus.value = ImportResult2.Failed(reasonMsg)
                        BoolHashMixer.show(
                            activity, 2131821775, arrayOf<Any?>(reasonMsg), activity, 0
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }

            // True when the string argument appears in the captured list; the comparison uses
            // equals, so case matters.
            3 -> (payload as List<String>).contains(p1 as String)

            // Forwards the key value to the captured view's handler and returns whatever that
            // handler returns.
            4 -> Keyboard2View.onKeyValue(payload as Keyboard2View, p1 as KeyValue)

            // Reads a bundled licence asset as UTF-8 text; a missing asset yields null
            5 -> {
                val name = p1 as String
                // use closes the asset stream even if reading throws. Only FileNotFoundException
                // becomes null; any other IO error propagates to the caller.
                try {
                    (payload as OpenSourceLicensesActivity).assets.open(name).use { stream ->
                        String(stream.readBytes(), Charsets.UTF_8)
                    }
                } catch (e: FileNotFoundException) {
                    null
                }
            }

            // The argument is the preference key, read from the captured preferences through
            // Config.safeGetString with an empty-string default.
            6 -> Config.safeGetString(payload as SharedPreferences, p1 as String, "")

            // Returns a new LookBar whose emphasis is replaced by the captured value; every other
            // property is kept from the argument.
            7 -> (p1 as LookBar).copy(emphasis = payload as BarEmphasis)

            8 -> ThemeProvider.colorAt(payload as ThemeProvider, p1 as Int)

            else -> {
                // True when the captured map's value for the entry's key differs from the entry's
                // value, and also when the key is absent, since null never equals a Long. With map
                // {1→5}, entry 1→5 gives false, while 1→6 and 2→5 give true.
                val entry = p1 as Map.Entry<*, *>
                (payload as HashMap<Long, Long>)[entry.key as Long] != entry.value as Long
            }
        }
    }
}
