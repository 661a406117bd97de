package app.lorritec.keyboard.gif

import android.content.Context

/**
 * Readies the GIF storage before the grid opens its database: the files/gifs folder that the
 * installed packs' thumbnails and full GIFs are copied into. [provider] is the one in use.
 */
object AssetCopyManager {
    @JvmStatic
    val provider: AssetCopyManager get() = this

    fun prepare(context: Context) {
        GifAssetManager.getInstance(context).lazyDirectory.value
    }
}
