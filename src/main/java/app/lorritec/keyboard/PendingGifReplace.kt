package app.lorritec.keyboard

import android.net.Uri

/** Source URI and name of a pending GIF replacement. */
data class PendingGifReplace(
    @JvmField val uri: Uri,
    val name: String
)
