package app.lorritec.keyboard

import android.net.Uri

/** Source URI and name of a pending GIF replacement. */
data class PendingGifReplace(
    val uri: Uri,
    val name: String
)
