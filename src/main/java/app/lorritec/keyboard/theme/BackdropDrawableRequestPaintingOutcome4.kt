/*
 * Function value that casts its receiver to BackdropDrawable.Companion and hands each PaintKey to
 * its render method.
 */
package app.lorritec.keyboard.theme

internal class BackdropDrawableRequestPaintingOutcome4(private val receiver: Any) :
  (BackdropDrawable.PaintKey) -> BackdropDrawable.Rendered {
  override fun invoke(key: BackdropDrawable.PaintKey): BackdropDrawable.Rendered =
    (receiver as BackdropDrawable.Companion).render(key)
}
