/*
 * Wraps a service so that each string passed in is stored as the language priority.
 */
package app.lorritec.keyboard

/** Bound reference to [LorriTecService.storeLanguagePriority]. */
internal class StoreLanguagePriorityRef(private val receiver: LorriTecService) : (String) -> Unit {
    override fun invoke(p1: String) = receiver.storeLanguagePriority(p1)
}
