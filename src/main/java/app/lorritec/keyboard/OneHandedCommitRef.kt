/*
 * Wraps a service so that each OneHandedGesture passed in is committed through it.
 */
package app.lorritec.keyboard

/** Bound reference to [LorriTecService.commitOneHandedFromDrawer]. */
internal class OneHandedCommitRef(private val receiver: LorriTecService) : (OneHandedGesture) -> Unit {
    override fun invoke(p1: OneHandedGesture) = receiver.commitOneHandedFromDrawer(p1)
}
