/*
 * Runs LayoutFileStore.showImportResult for one language on the IO dispatcher. The class is a
 * suspending function of a CoroutineScope, so it can be launched directly, with invoke forwarding
 * to run and the optional Continuation ignored.
 */
package app.settings.backup

import app.lorritec.keyboard.SettingsActivity
import concurrency.withContextSafely
import decode.LayoutFileStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation

/** Shows the result of a language pack import for [languageCode], run on [Dispatchers.IO].
  */
internal class ShowLanguagePackImportResultJob(
    private val activity: SettingsActivity,
    private val languageCode: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit { override suspend fun invoke(scope: CoroutineScope) = run()
    suspend fun run() { withContextSafely(Dispatchers.IO) { LayoutFileStore.showImportResult(activity, languageCode) }; } }
