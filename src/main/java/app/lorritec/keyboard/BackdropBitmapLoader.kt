package app.lorritec.keyboard

import android.graphics.Bitmap
import app.lorritec.keyboard.theme.BackdropDrawable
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

    private fun paint(): Bitmap =
        BackdropDrawable.render(BackdropDrawable.PaintKey(backdrop, tint, trueBlack, WIDTH, HEIGHT)).bitmap

    private companion object {
        const val WIDTH = 320
        const val HEIGHT = 120
    }
}
