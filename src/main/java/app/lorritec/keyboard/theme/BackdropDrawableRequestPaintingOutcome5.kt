/*
 * Function value that casts its receiver to BackdropDrawable.Companion and maps each PaintKey
 * through its halfScale method.
 */
package app.lorritec.keyboard.theme

internal class BackdropDrawableRequestPaintingOutcome5(private val receiver: Any) :
  (BackdropDrawable.PaintKey) -> BackdropDrawable.PaintKey {
  override fun invoke(key: BackdropDrawable.PaintKey): BackdropDrawable.PaintKey =
    (receiver as BackdropDrawable.Companion).halfScale(key)
}
