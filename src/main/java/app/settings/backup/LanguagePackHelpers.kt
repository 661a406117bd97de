package app.settings.backup

import android.util.Log
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.prefs.LayoutsPreference
import cylebex.LanguagePackManager
import languages.toDisplayLanguageName

/** Helpers for the language-pack settings. */
internal object LanguagePackHelpers {
    /** A language code's display name for UI, or the localized "none" string for that sentinel. */
    @JvmStatic
    fun localizedLanguageName(activity: SettingsActivity, languageCode: String): String {
        // "none" is matched literally before any lookup; every other code is named in the first
        // configured locale.
        return if (languageCode == "none") activity.getString(R.string.none)
        else toDisplayLanguageName(
            languageCode,
            activity.resources.configuration.locales[0]
        )
    }

    /** Loads the distinct languages bound by the layouts. */
    fun loadLayoutLanguages(activity: SettingsActivity) {
        val languages = try {
            LayoutsPreference.load(
                activity.resources,
                activity.getLayouts()
            ).languages.distinct()
        } catch (e: Exception) {
            Log.w("SettingsActivity", "Could not read layout language bindings", e)
            // A read failure publishes an empty list rather than keeping the previous value.
            emptyList()
        }
        activity.layoutLanguages.value = languages
    }

    /** Read installed packs and their layout settings. */
    fun loadLanguagePacks(activity: SettingsActivity) {
        try {
            val packManager = LanguagePackManager.get(activity)
            val installedPacks = packManager.installedPacks()
            activity.languagePacks.value = installedPacks
            // Packs without a pack file or readable layout settings get no entry, so this map may
            // hold fewer codes than languagePacks.
            activity.languagePackSettings.value = installedPacks.mapNotNull { manifest ->
                val packFile = packManager.packFile(manifest.code) ?: return@mapNotNull null
                LanguagePackManager.readLayoutSettings(packFile)
                    ?.let { settings -> manifest.code to settings }
            }.toMap()
        } catch (e: Exception) {
            // On failure no packs are listed.
            activity.languagePacks.value = emptyList()
            // Cleared together with the list so the two never describe different packs.
            activity.languagePackSettings.value = emptyMap()
        }
    }
}
