/*
 * Wraps a service so that each QuickSettingsAction passed in is handled by it.
 */
package app.lorritec.keyboard

/** Bound reference to [LorriTecService.onQuickSettingsAction]. */
internal class QuickSettingsActionRef(private val receiver: LorriTecService) : (QuickSettingsAction) -> Unit {
    override fun invoke(p1: QuickSettingsAction) = receiver.onQuickSettingsAction(p1)
}
