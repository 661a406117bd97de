/*
 * Forwards a string and two Int values to the service's span-update handler in the same order.
 */
package app.lorritec.keyboard

/** Second bound reference to [LorriTecService.onVoiceCpetSpanUpdated]. */
internal class VoiceSpanUpdateAltRef(private val receiver: LorriTecService) : (String, Int, Int) -> Unit {
    override fun invoke(p1: String, p2: Int, p3: Int) = receiver.onVoiceCpetSpanUpdated(p1, p2, p3)
}
