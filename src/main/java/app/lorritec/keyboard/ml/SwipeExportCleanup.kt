package app.lorritec.keyboard.ml

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Deletes `swipe_data_*.json` files from [subDir] under the app's private
 * files directory and its app-scoped external files directory.
 *
 * Throws [IOException] on the first failure.
 *
 * @param context application context
 * @param subDir relative subdirectory name that holds the exports
 */
internal fun purgeSwipeExportFiles(context: Context, subDir: String) {
    // Only files matched by name and extension are removed.
    val filesDir = context.filesDir
    for (root in listOfNotNull(filesDir, context.getExternalFilesDir(null))) {
        val dir = File(root, subDir)
        if (!dir.isDirectory) continue
        // Comparing canonical paths skips a subDir that is a symlink or uses ".." to lead
        // elsewhere.
        val rootCanonical = root.canonicalFile
        // Skip the directory if it resolves to somewhere other than directly under the root.
        if (dir.canonicalFile != File(rootCanonical, subDir)) continue
        // A null listing is treated as an error, not as an empty directory.
        val files = dir.listFiles() ?: throw IOException("Could not list swipe exports")
        for (f in files) {
            if (!f.isFile) continue
            if (!f.name.startsWith("swipe_data_") || f.extension != "json") continue
            if (!f.delete()) {
                throw IOException("Could not delete swipe export")
            }
        }
        // The directory itself is removed only outside the private files root.
        if (root != filesDir) dir.delete()
    }
}
