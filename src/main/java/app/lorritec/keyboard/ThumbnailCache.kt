package app.lorritec.keyboard

import android.graphics.Bitmap
import android.util.LruCache

/** The pane's media thumbnails by clip timestamp, the [maxEntries] last used. */
class ThumbnailCache(maxEntries: Int) : LruCache<Long, Bitmap>(maxEntries)
