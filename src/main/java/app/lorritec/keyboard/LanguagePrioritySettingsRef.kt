/*
 * Adapts a LorriTecService to a plain no-argument function that opens language priority settings.
 */
package app.lorritec.keyboard

/** Bound reference to [LorriTecService.openLanguagePrioritySettings]. */
internal class LanguagePrioritySettingsRef(private val receiver: LorriTecService) : () -> Unit {
    override fun invoke() = receiver.openLanguagePrioritySettings()
}
