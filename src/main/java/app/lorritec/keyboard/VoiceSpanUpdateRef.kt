/*
 * Forwards a string and two Int values unchanged to onVoiceCpetSpanUpdated on the held service.
 */
package app.lorritec.keyboard

/** Bound reference to [LorriTecService.onVoiceCpetSpanUpdated]. */
internal class VoiceSpanUpdateRef(private val receiver: LorriTecService) : (String, Int, Int) -> Unit {
    override fun invoke(p1: String, p2: Int, p3: Int) = receiver.onVoiceCpetSpanUpdated(p1, p2, p3)
}
