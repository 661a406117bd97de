// A merged lambda class of the compiled form: kind 4 is a text field's supporting text (BackupPanelContent's
// helper/error text): the text it holds.
package S2

class SupportingText(@Suppress("unused") private val kind: Int, private val text: String) : Function2<P.i_2, Int, Unit> {
    override fun invoke(composer: P.i_2, changed: Int) {
        N.I5.b(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
    }
}
