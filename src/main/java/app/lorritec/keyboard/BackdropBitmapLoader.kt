package app.lorritec.keyboard

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import app.lorritec.keyboard.theme.LookBackdrop

/**
 * The theme card's backdrop loader: paints the look's backdrop once per key (the keyboard's tint as the ground, black
 * in true-black mode, then each glow as a soft ellipse), keeps it in backdropBitmapCache and hands it to the image state.
 */
class BackdropBitmapLoader(
    private val imageState: P.c0_2<colorspace.C_2?>,
    private val backdrop: LookBackdrop,
    private val tint: Int,
    private val trueBlack: Boolean,
    private val key: Triple<LookBackdrop, Int, Boolean>,
    continuation: Any?,
) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        imageState.value = ThemeSettingsUi.backdropBitmapCache.getOrPut(key) { colorspace.C_2(paint()) }
        return Unit
    }

    private fun paint(): Bitmap {
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(if (trueBlack) Color.BLACK else tint)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        for (glow in backdrop.glows) {
            // Glow centres and radii are fractions of the backdrop; a unit circle is stretched into the ellipse.
            paint.shader = RadialGradient(0f, 0f, 1f, glow.color, glow.color and 0xFFFFFF, Shader.TileMode.CLAMP)
            canvas.save()
            canvas.translate(glow.cx * WIDTH, glow.cy * HEIGHT)
            canvas.rotate(glow.rotationDeg)
            canvas.scale(glow.rx * WIDTH, glow.ry * HEIGHT)
            canvas.drawCircle(0f, 0f, 1f, paint)
            canvas.restore()
        }
        return bitmap
    }

    private companion object {
        const val WIDTH = 320
        const val HEIGHT = 120
    }
}
