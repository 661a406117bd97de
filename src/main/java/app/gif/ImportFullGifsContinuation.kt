/*
 * Copies GIF files found anywhere under a directory into the asset manager's full-GIF locations,
 * using numeric file names as ids, and counts the copies that succeed.
 */
package app.gif

import android.util.Log
import app.lorritec.keyboard.gif.GifAssetManager
import java.io.File

/** Import full GIFs from a local directory. Returns the count of imported GIFs. */
internal fun importFullGifs(sourceDir: File, assetManager: GifAssetManager): Int {
    // A missing path or a plain file returns zero and logs nothing.
    if (!sourceDir.exists() || !sourceDir.isDirectory) return 0

    val files =
        sourceDir
            .walkTopDown()
            .filter { it.isFile && it.extension.lowercase() == "gif" }

    var imported = 0
    for (file in files) {
        val name = file.nameWithoutExtension
        // Only names that parse as a Long are used; for example, 123.gif becomes id 123, and
        // abc.gif is skipped without a log entry.
        val gifId = name.toLongOrNull() ?: continue
        val dest = assetManager.fullGifFile(gifId)
        dest.parentFile?.mkdirs()
        try {
            // With overwrite off, an existing destination throws. The error is logged and not
            // counted, so a rerun keeps files already copied.
            file.copyTo(dest, overwrite = false)
            imported++
        } catch (e: Exception) {
            Log.w("GifAssetManager", "Failed to import full GIF $name: ${e.message}")
        }
    }

    Log.i("GifAssetManager", "Imported $imported full GIFs from ${sourceDir.absolutePath}")
    return imported
}
