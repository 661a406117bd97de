package app.lorritec.keyboard

/** A text field's onValueChange (kind 1, BackupPanelContent's query field): sets [state] to the value it is given. */
class StateValueSetter(private val state: P.c0_2<String>, @Suppress("unused") private val kind: Int) : Function1<String, Unit> {
    override fun invoke(value: String) {
        state.value = value
    }
}
