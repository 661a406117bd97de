/*
 * Imports a settings backup into live state. The plan's "preferences" object is pruned in place,
 * and because it is a child of the same parsed JSON, BackupRestoreManager.applyConfig then writes
 * the pruned values. After that, short-swipe mappings are reloaded from prefs, and themes are
 * merged through the theme store's export and replace-all calls. The counts gathered on the way
 * fill the returned ImportResult.
 */
package backup

import android.content.SharedPreferences
import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.customization.ShortSwipeCustomizationManager
import app.lorritec.keyboard.theme.CustomThemeManager
import j2.ImportPlan
import j2.LegacyWordExclusions
import j2.SettingsSnapshot
import org.json.JSONArray
import org.json.JSONObject

/**
 * Applies a settings import plan: its preferences but [excludedKeys] and the words the user left
 * out, then its short-swipe customizations and custom themes, each by its [SettingsSnapshot] mode
 * (ADDITIVE keeps what is there, REPLACE puts the imported set in its place, MERGE lets the
 * imported entry win where both have one).
 */
object DefaultSets {
    suspend fun apply(
        plan: ImportPlan,
        excludedKeys: Set<String>,
        shortSwipeMode: SettingsSnapshot,
        prefs: SharedPreferences,
        shortSwipeImporter: ShortSwipeCustomizationManager,
        customThemeMode: SettingsSnapshot,
        customThemeStore: CustomThemeManager,
        legacyWords: LegacyWordExclusions,
    ): BackupRestoreManager.ImportResult {
        val json = JSONObject(plan.json)
        val values = json.getJSONObject("preferences")
        for (key in excludedKeys) values.remove(key)
        // The priority keys are first copied to a list, so no key is removed while the keys
        // iterator is being walked.
        if (!legacyWords.includePriorities) values.keys().asSequence().filter { it.startsWith("swipe_priority_") }.toList().forEach { values.remove(it) }
        // Each custom_words_ value is a JSON object held as a string, so it is parsed, the word's
        // key is dropped, and it is written back as a string. A missing or non-string value is
        // skipped.
        for ((lang, word) in legacyWords.custom) (values.opt("custom_words_$lang") as? String)?.let {
            values.put("custom_words_$lang", JSONObject(it).apply { remove(word) }.toString())
        }
        // Each disabled_words_ array is rebuilt without every occurrence of the excluded word.
        for ((lang, word) in legacyWords.disabled) (values.opt("disabled_words_$lang") as? JSONArray)?.let { words ->
            values.put("disabled_words_$lang", JSONArray((0 until words.length()).map { words.getString(it) }.filter { it != word }))
        }
        // Mappings are captured before applyConfig so that ADDITIVE mode can set them again over
        // the imported ones once loadMappings rereads prefs.
        val before = shortSwipeImporter.getAllMappings()
        val result = BackupRestoreManager.applyConfig(json, prefs)
        shortSwipeImporter.loadMappings()
        // The count is 0 when the import carried no short-swipe key, even though mappings are
        // still reloaded.
        val shortSwipes = if (values.has(ShortSwipeCustomizationManager.PREF_KEY)) shortSwipeImporter.getAllMappings().size else 0
        if (shortSwipeMode == SettingsSnapshot.ADDITIVE) before.forEach { shortSwipeImporter.setMapping(it) }
        val themes = json.optJSONObject("custom_themes")?.optJSONArray("themes")?.let { importThemes(it, customThemeMode, customThemeStore) } ?: 0
        // This is true whenever any word key survives pruning, even one that pruning emptied.
        val dictionaryChanged = values.keys().asSequence().any { it.startsWith("custom_words_") || it.startsWith("disabled_words_") }
        return BackupRestoreManager.ImportResult(result.importedCount, result.skippedCount, result.sourceVersion,
            excludedByUserCount = excludedKeys.size, shortSwipeCustomizationsImported = shortSwipes, customThemesImported = themes,
            customWordsAdded = result.customWordsAdded, disabledWordsAdded = result.disabledWordsAdded, dictionaryChanged = dictionaryChanged)
    }

    /** Puts the [imported] themes in the store by [mode]; returns how many themes it took. */
    private fun importThemes(imported: JSONArray, mode: SettingsSnapshot, store: CustomThemeManager): Int {
        if (mode == SettingsSnapshot.REPLACE) return store.replaceAllThemes(imported.toString()).coerceAtLeast(0)
        val existing = JSONArray(store.exportAllThemesJson())
        fun ids(a: JSONArray) = (0 until a.length()).map { a.getJSONObject(it).optString("id") }.toSet()
        // ADDITIVE keeps the existing themes and adds imported ones with unseen ids. Any other
        // mode keeps the imported themes, so an imported theme wins on an id clash.
        val (keep, add) = if (mode == SettingsSnapshot.ADDITIVE) existing to imported else imported to existing
        val merged = JSONArray()
        (0 until keep.length()).forEach { merged.put(keep.get(it)) }
        (0 until add.length()).map { add.getJSONObject(it) }.filter { it.optString("id") !in ids(keep) }.forEach { merged.put(it) }
        store.replaceAllThemes(merged.toString())
        // With 3 existing themes and 4 imported, one sharing an id, both modes store 6 themes.
        // ADDITIVE reports 3 and MERGE reports 4.
        return if (mode == SettingsSnapshot.ADDITIVE) merged.length() - existing.length() else imported.length()
    }
}
