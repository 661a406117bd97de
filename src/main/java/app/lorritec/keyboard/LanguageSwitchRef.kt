/*
 * Adapts a LorriTecService to a no-argument function, and each call forwards the language-switch
 * tap.
 */
package app.lorritec.keyboard

/** Bound reference to [LorriTecService.onLanguageSwitchTapped]. */
internal class LanguageSwitchRef(private val receiver: LorriTecService) : () -> Unit {
    override fun invoke() = receiver.onLanguageSwitchTapped()
}
