package app.brain

import android.content.Context
import android.net.Uri
import java.io.File

/** The AI model catalog as the settings see it: the model store in noBackupFilesDir/ai_models. */
class AiModelCatalogReader(private val context: Context) : ModelStore(File(context.noBackupFilesDir, "ai_models")) {

    fun readSnapshot(): AiModelCatalogSnapshot = getSnapshot()

    /** Removes the installed model whose SHA-256 is [sha256]. */
    fun removeModel(sha256: String): Boolean = deleteModel(sha256)

    companion object {
        /** Imports the .gguf at [uri] into the catalog: installed, or refused with the reason. */
        @JvmStatic
        fun readModel(reader: AiModelCatalogReader, uri: Uri): ModelState {
            val dir = reader.getModelDirectory()
            dir.mkdirs()
            val tmp = File.createTempFile("import-", ".tmp", dir)
            return try {
                val name = uri.lastPathSegment?.substringAfterLast('/') ?: "model.gguf"
                val entry = reader.context.contentResolver.openInputStream(uri)?.use { reader.importModel(it, tmp, name, null) }
                    ?: throw ModelInstallException(ImportError.UNREADABLE)
                ModelState.Installed(reader.installModel(tmp, entry))
            } catch (e: ModelInstallException) {
                ModelState.Rejected(e.error)
            } finally {
                tmp.delete()
            }
        }
    }
}
