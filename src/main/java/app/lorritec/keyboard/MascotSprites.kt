package app.lorritec.keyboard

import android.content.res.Resources
import android.util.Log
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import org.json.JSONObject

/** A run of frames in the mascot's sprite sheet. */
data class SpriteClip(val firstFrame: Int, val frames: Int, val frameDurationMs: Int) {
    val frameCount: Int get() = frames
}

/** The hero's names for the sheet, its clips and its easing. */
typealias MascotClip = SpriteClip
typealias MascotSheet = MascotSpriteSheet
typealias MascotSprites = LorriTecMascotAssets
val MascotSpring: androidx.compose.animation.core.Easing get() = LauncherEasing

/** The mascot's sprite sheet: a grid of equal frames and the clips played on intro and tap. */
class MascotSpriteSheet(
    val image: ImageBitmap,
    val columns: Int,
    val rows: Int,
    val introClip: SpriteClip,
    val tapClip: SpriteClip,
) {
    val startup: SpriteClip get() = introClip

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

/** Loads the mascot's poster and sprite sheet from the app's resources (LoadPosterContinuation resumes loadPoster). */
class LorriTecMascotAssets(private val resources: Resources) {
    @Suppress("RedundantSuspendModifier")
    suspend fun loadPoster(): ImageBitmap? = decodeMascotBitmap(resources, R.drawable.lorritec_radio_mascot)

    /**
     * The sprite sheet (R.drawable.lorritec_motion) with its grid and clips (R.raw.lorritec_motion: columns, rows,
     * the startup clip played on intro and the greet clip played on tap); null when either fails to load.
     */
    fun loadSpriteSheet(): MascotSpriteSheet? =
        try {
            val json = JSONObject(resources.openRawResource(R.raw.lorritec_motion).bufferedReader().use { it.readText() })
            val columns = json.getInt("columns")
            val rows = json.getInt("rows")
            val clips = json.getJSONObject("clips")
            decodeMascotBitmap(resources, R.drawable.lorritec_motion)?.let {
                MascotSpriteSheet(it, columns, rows, parseSpriteClip(clips, columns, rows, "startup"),
                    parseSpriteClip(clips, columns, rows, "greet"))
            }
        } catch (e: Exception) {
            Log.w("LauncherActivity", "LorriTec mascot motion failed to load", e)
            null
        }
}
