package app.settings.backup

import app.lorritec.keyboard.SettingsActivity
import concurrency.withContextSafely
import decode.LayoutFileStore
import kotlinx.coroutines.Dispatchers

/** Shows the result of a language pack import for [languageCode], run on [Dispatchers.IO].
  */
internal class ShowLanguagePackImportResultJob(
    private val activity: SettingsActivity,
    private val languageCode: String,
) { suspend fun run() { withContextSafely(Dispatchers.IO) { LayoutFileStore.showImportResult(activity, languageCode) }; } }
