/*
 * Handles removing a language pack from the keyboard's state. If the pack is installed, it drops
 * the language from the loaded layout store, refreshes the service's language and resets any
 * secondary-language preference that names a language no longer installed. It returns the result
 * as an ImportOutcomeResult whose action is applied to a SettingsActivity. That action is a
 * SettingsAction with the resets and a refresh flag, or an ExceptionDialogAction on failure. The
 * class is itself a suspending function, and invoke forwards to run.
 */
package app.settings.backup

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.DictionaryRegistry
import app.lorritec.keyboard.LorriTecService
import app.lexicon.LanguageCodes
import decode.LayoutFileStore
import java.util.concurrent.CancellationException
import cylebex.LanguagePackManager
import app.lorritec.keyboard.SettingsActivity
import kotlin.coroutines.Continuation

/** Deletes a language pack and resets the secondary-language selections that point at a language
  * which is no longer installed. */
internal class DeleteLanguagePackJob(
    private val context: Context,
    private val languageCode: String,
    private val preferences: android.content.SharedPreferences,
) : suspend () -> ImportOutcomeResult<(SettingsActivity) -> Unit> {
    /**
     * Accepts a Continuation and ignores it, building the same object as the three-argument
     * constructor.
     */
    @Suppress("UNUSED_PARAMETER") constructor(context: Context, languageCode: String, preferences: android.content.SharedPreferences, completion: Continuation<*>?) : this(context, languageCode, preferences)

    override suspend fun invoke() = run()

    suspend fun run(): ImportOutcomeResult<(SettingsActivity) -> Unit> {
        @Suppress("UNCHECKED_CAST")
        val action: (SettingsActivity) -> Unit = try {
            // When the pack is not installed, nothing is touched and the action carries no updates
            // and no refresh request.
            val hasPack = LanguagePackManager.get(context).isInstalled(languageCode)
            var prefUpdates: Map<String, String> = emptyMap()
            if (hasPack) {
                // The normalized code keys the loaded-layout map, while the raw code is used for
                // the installed-languages check and the preference comparisons.
                val normalizedCode = LanguageCodes.normalize(languageCode)
                LayoutFileStore.prepare(context)
                // The backing file is deleted only when an entry was actually removed.
                if (LayoutFileStore.loaded.remove(normalizedCode) != null)
                    LayoutFileStore.deleteFile(context)
                // A language that is still installed keeps its secondary-language selection.
                val installedLanguages = DictionaryRegistry.installedLanguages(context)
                val secondary = Config.safeGetString(preferences, "pref_secondary_language", "none")
                val alt = Config.safeGetString(preferences, "pref_secondary_language_alt", "none")
                val stillInstalled = languageCode in installedLanguages
                // For example, with secondary "de" and alt "fr", handling "de" once it is no
                // longer installed yields only {pref_secondary_language: "none"}.
                if (!stillInstalled) {
                    val updates = mutableMapOf<String, String>()
                    if (secondary == languageCode) updates["pref_secondary_language"] = "none"
                    if (alt == languageCode) updates["pref_secondary_language_alt"] = "none"
                    prefUpdates = updates
                }
                LorriTecService.refreshLanguage(context)
                // Writes the resets synchronously and announces a changed secondary language.
                if (prefUpdates.isNotEmpty()) {
                    val editor = preferences.edit()
                    for ((key, value) in prefUpdates) editor.putString(key, value)
                    @Suppress("ApplySharedPref")
                    editor.commit()
                    // Only a reset of the main secondary-language key sends the broadcast; an
                    // alt-only reset does not.
                    if (prefUpdates.containsKey("pref_secondary_language"))
                        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("app.lorritec.keyboard.LANGUAGE_CHANGED"))
                }
            }
            // The action carries the same updates that were already committed above.
            SettingsAction(
                preferenceUpdates = prefUpdates,
                refreshAfterDeleteCompleted = hasPack
            )
        } catch (cancellation: CancellationException) {
            // Coroutine cancellation is rethrown so it is not turned into an error dialog.
            throw cancellation
        } catch (e: Exception) {
            Log.e("SettingsActivity", "Language pack delete failed", e)
            // Any other failure becomes an error-dialog action instead of propagating.
            ExceptionDialogAction(e, 0) as (SettingsActivity) -> Unit
        }
        // The first field is always null here, so the outcome is conveyed only by the action.
        return ImportOutcomeResult(null, action)
    }
}
