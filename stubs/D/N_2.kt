// Stand-in for the compiled-form lambda under the shortened name D.N_2 that a text field's drag detection takes as
// its onDragCancel, holding the text drag observer (kind 1): app.textfield.AnnouncementRequest has no cancel hook, so
// a cancelled drag tells it nothing.
package D

class N_2(val kind: Int, val target: Any) : () -> Any? {
    override fun invoke(): Any? = Unit
}
