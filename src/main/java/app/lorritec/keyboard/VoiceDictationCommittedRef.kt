/*
 * Forwards the dictated text and an optional Int, which may be null, to the service unchanged.
 */
package app.lorritec.keyboard

/** Bound reference to [LorriTecService.onVoiceDictationCommitted]. */
internal class VoiceDictationCommittedRef(private val receiver: LorriTecService) : (String, Int?) -> Unit {
    override fun invoke(p1: String, p2: Int?) = receiver.onVoiceDictationCommitted(p1, p2)
}
