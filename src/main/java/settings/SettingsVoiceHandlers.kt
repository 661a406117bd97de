package settings

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import app.settings.backup.ImportOutcome
import app.settings.backup.VoicePackImportTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Imports the voice pack archive at [uri] (VoicePackImportTask, off the main thread): the outcome
 * to show, and whether the pack was installed.
 */
suspend fun importVoicePack(context: Context, uri: Uri, resources: Resources): Pair<ImportOutcome, Boolean> =
    withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        VoicePackImportTask(context, uri, resources, null).invokeSuspend(Unit) as Pair<ImportOutcome, Boolean>
    }
