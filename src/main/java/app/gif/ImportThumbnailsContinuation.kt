/*
 * Copies .webp and .gif thumbnails found under a directory into the asset manager's thumbnail
 * locations. Returns both how many were copied and how many failed.
 */
package app.gif

import android.util.Log
import app.lorritec.keyboard.gif.GifAssetManager
import java.io.File

/** Import GIF thumbnails from a local directory. Returns the imported and failed counts. */
internal fun importThumbnails(
    sourceDir: File,
    assetManager: GifAssetManager
): ThumbnailImportResult {
    if (!sourceDir.exists() || !sourceDir.isDirectory) return ThumbnailImportResult(0, 0)

    // The extension check ignores case, so .GIF and .WebP match, and every nested subdirectory is
    // walked.
    val files =
        sourceDir
            .walkTopDown()
            .filter { it.isFile && (it.extension.lowercase() == "webp" || it.extension.lowercase() == "gif") }

    var imported = 0
    var failed = 0
    for (file in files) {
        val name = file.nameWithoutExtension
        // Non-numeric names are skipped and are counted in neither total.
        val gifId = name.toLongOrNull() ?: continue
        val dest = assetManager.thumbnailFile(gifId)
        dest.parentFile?.mkdirs()
        try {
            // An existing destination makes copyTo throw, so a reimport is counted as a failure
            // and the file is not overwritten.
            file.copyTo(dest, overwrite = false)
            imported++
        } catch (e: Exception) {
            failed++
            Log.w("GifAssetManager", "Failed to import thumbnail $name: ${e.message}")
        }
    }

    Log.i(
        "GifAssetManager",
        "Imported $imported thumbnails ($failed failed) from ${sourceDir.absolutePath}"
    )
    return ThumbnailImportResult(imported, failed)
}
