/*
 * Keeps bitmaps under Long keys, with maxSize limiting the number of entries rather than bytes.
 */
package app.lorritec.keyboard

import android.graphics.Bitmap
import android.util.LruCache

class BitmapCache(maxSize: Int) : LruCache<Long, Bitmap>(maxSize) {
    override fun sizeOf(key: Long, value: Bitmap): Int {
        // Each bitmap counts as one unit whatever its pixel size, so eviction starts once more
        // than maxSize bitmaps are held.
        return 1
    }
}
