/*
 * Wraps a service as a string function, and the stamp result is returned untyped as Any?.
 */
package app.lorritec.keyboard

/** Bound reference to [LorriTecService.primaryPackStamp]. */
internal class PrimaryPackStampRef(private val receiver: LorriTecService) : (String) -> Any? {
    override fun invoke(p1: String) = receiver.primaryPackStamp(p1)
}
