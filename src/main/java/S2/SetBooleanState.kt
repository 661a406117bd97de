// A merged lambda class of the compiled form: kind 1 is a toggle's onCheckedChange (BackupPanelContent's
// "Clear" check box): sets the boolean state to the value it is given.
package S2

class SetBooleanState(private val state: P.c0_2<Boolean>, @Suppress("unused") private val kind: Int) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        state.value = checked
    }
}
