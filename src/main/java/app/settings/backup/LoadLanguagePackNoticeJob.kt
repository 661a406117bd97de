/*
 * Reads a pack's notice text off the main thread and passes it to the callback. The text is null
 * when the file is absent or unreadable, and the callback runs once per run even then.
 */
package app.settings.backup

import android.util.Log
import concurrency.withContextSafely
import cylebex.FileUtils
import cylebex.LanguagePackManager
import java.io.File
import kotlinx.coroutines.Dispatchers

/** Reads a language pack's bundled `NOTICE.txt`, if there is one, and hands its text to
  * [onNoticeLoaded]. */
internal class LoadLanguagePackNoticeJob(
    private val onNoticeLoaded: (String?) -> Unit,
    private val packManager: LanguagePackManager,
    private val languageCode: String,
) {
    suspend fun run() {
        val text = withContextSafely(Dispatchers.IO) {
            // The notice sits in a subdirectory named by the language code under the manager's
            // root.
            val file = File(packManager.rootDir(), "$languageCode/NOTICE.txt")
            if (!file.isFile) null
            else FileUtils.readTextOrNull(file) ?: run {
                Log.w("LanguagePackManager", "Failed to read NOTICE.txt for $languageCode")
                null
            }
        }
        onNoticeLoaded(text)
    }
}
