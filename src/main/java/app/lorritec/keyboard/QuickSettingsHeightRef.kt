/*
 * Wraps a service so that each height value passed in is reported to it as a change.
 */
package app.lorritec.keyboard

/** Bound reference to [LorriTecService.onQuickSettingsHeightChanged]. */
internal class QuickSettingsHeightRef(private val receiver: LorriTecService) : (Int) -> Unit {
    override fun invoke(p1: Int) = receiver.onQuickSettingsHeightChanged(p1)
}
