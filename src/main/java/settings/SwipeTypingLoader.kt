/*
 * Builds the swipe-typing state on the IO dispatcher and stores it in shared Compose state. The
 * inner loader gathers three parts in turn: a preflight snapshot for the enabled swipe language,
 * the offered languages (bundled codes, then dropped-in packs whose cached validation is still
 * current and eligible), and each layout paired with its language binding.
 */
package settings

import android.util.Log
import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.prefs.LayoutsPreference
import decode.LayoutFileStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.lexicon.LanguageCodes
import app.lexicon.LayoutValidator
import cylebex.LanguagePackManager

/**
 * Loads [SwipeTypingUiState] off the main thread.
 */
internal class SwipeTypingLoader(
    private val activity: SettingsActivity,
    private val settings: SettingsActivity,
    private val result: MutableState<SwipeTypingUiState?>,
) {
    suspend fun load() {
        // The state is assigned only after the IO block returns; until then, result keeps its
        // previous value.
        result.value = withContext(
            Dispatchers.IO,
        ) { LayoutLoader(activity, settings).load() }
    }

    internal class LayoutLoader(
        private val activity: SettingsActivity,
        private val settings: SettingsActivity,
    ) {
        suspend fun load(): SwipeTypingUiState {
            val enabled = settings.swipeLanguage()

            val preflightSnapshot = LayoutFileStore.preflight(activity, enabled)

            val bundledLanguages = LanguageCodes.codes.keys.toList()
            val droppedLanguages = LanguagePackManager.forContext(activity).manifests()
                .map {
                    LanguageCodes.normalize(it.code)
                }.filter { language ->
                    if (LanguageCodes.codes[language] != null) return@filter false
                    // A dropped-in pack counts only while its cached validation still matches the file on disk
                    val code = LanguageCodes.normalize(language)
                    val report = LayoutFileStore.layoutFile(activity, code)?.let { file ->
                        LayoutFileStore.ensureLoaded(activity)
                        // ensureLoaded runs before the cache is read under a lock on the store
                        // class. A missing layout file, a missing cache entry or a length and
                        // modified-time fingerprint that differs each give a null report, which
                        // drops the pack.
                        synchronized(LayoutFileStore::class.java) { LayoutFileStore.cache[code] }
                            ?.takeIf { it.fingerprint == LayoutValidator.fingerprint(file.length(), file.lastModified()) }
                            ?.report
                    }
                    report?.status == LayoutValidator.Eligibility.ELIGIBLE
                }

            // Bundled codes come first in their map order; dropped-in codes follow, deduplicated
            // and sorted.
            val availableLanguages = bundledLanguages + droppedLanguages.distinct().sorted()

            val layoutBindings = try {
                val loaded = LayoutsPreference.load(
                    activity.resources,
                    activity.preferences(),
                )
                // The index is taken before null layouts are skipped, so each layout keeps the
                // binding at its own position; a shorter bindings list gives null.
                loaded.layouts
                    .mapIndexedNotNull { index, data: KeyboardData? ->
                        data?.let { it to loaded.bindings.getOrNull(index) }
                    }
            } catch (e: Exception) {
                // A read failure is logged and yields null bindings instead of failing the load,
                // so the other two parts still reach the state.
                Log.w("SwipeTypingSection", "Could not read the layouts' language bindings", e)
                null
            }
            return SwipeTypingUiState(preflightSnapshot, availableLanguages, layoutBindings)
        }
    }
}
