/*
 * Wraps a service so that each OneHandedGesture passed in is previewed on its strip.
 */
package app.lorritec.keyboard

/** Bound reference to [LorriTecService.previewOneHandedOnStrip]. */
internal class OneHandedPreviewRef(private val receiver: LorriTecService) : (OneHandedGesture) -> Unit {
    override fun invoke(p1: OneHandedGesture) = receiver.previewOneHandedOnStrip(p1)
}
