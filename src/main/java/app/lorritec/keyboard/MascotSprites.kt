package app.lorritec.keyboard

import android.content.res.Resources
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/** A run of frames in the mascot's sprite sheet. */
data class SpriteClip(val firstFrame: Int, val frames: Int, val frameDurationMs: Int)

/** The mascot's sprite sheet: a grid of equal frames and the clips played on intro and tap. */
class MascotSpriteSheet(
    val image: ImageBitmap,
    val columns: Int,
    val rows: Int,
    val introClip: SpriteClip,
    val tapClip: SpriteClip,
) {
    /** Draws frame [index] stretched over the whole canvas. */
    fun drawFrame(scope: DrawScope, index: Int) {
        val w = image.width / columns
        val h = image.height / rows
        scope.drawImage(
            image,
            srcOffset = IntOffset((index % columns) * w, (index / columns) * h),
            srcSize = IntSize(w, h),
            dstSize = IntSize(scope.size.width.toInt(), scope.size.height.toInt()),
        )
    }
}

/** Loads the mascot's poster and sprite sheet from the app's resources. */
class MascotSprites(private val resources: Resources) {
    fun loadPoster(): ImageBitmap? = decodeMascotBitmap(resources, R.drawable.lorritec_radio_mascot)

    /** The app ships no sprite sheet, so the mascot stays on its poster. */
    fun loadSpriteSheet(): MascotSpriteSheet? = null
}
