package app.lorritec.keyboard.gif

import android.content.Context
import java.util.Locale

/**
 * The installed GIF packs: their database and their files, opened on first use. Settings
 * installs, lists and removes packs through it.
 */
class GifPackManager private constructor(@JvmField val context: Context) {
    companion object {
        @Volatile
        private var instance: GifPackManager? = null

        @JvmStatic
        fun getInstance(context: Context): GifPackManager =
            instance ?: synchronized(this) {
                instance ?: GifPackManager(context.applicationContext ?: context).also { instance = it }
            }

        @JvmStatic
        fun from(context: Context): GifPackManager = getInstance(context)

        /** A size as the settings list shows it: 512 B, 1.5 KB, 12.3 MB. */
        @JvmStatic
        fun formatSize(bytes: Long): String {
            if (bytes < 1024) return "$bytes B"
            val kb = bytes / 1024.0
            if (kb < 1024) return String.format(Locale.US, "%.1f KB", kb)
            return String.format(Locale.US, "%.1f MB", kb / 1024.0)
        }
    }

    @JvmField
    val database: Lazy<GifDatabase> = lazy { GifDatabase.getInstance(context) }

    @JvmField
    val assetManager: Lazy<GifAssetManager> = lazy { GifAssetManager.getInstance(context) }

    val assets: Lazy<GifAssetManager> get() = assetManager

    /** Bytes taken by the installed packs' files. */
    fun totalBytes(): Long = assetManager.value.totalBytes()

    /** The storage the packs take, as the settings show it. */
    fun usedBytes(): Long = totalBytes()
}
