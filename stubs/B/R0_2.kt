// Stand-in for the compiled-form lambda under the shortened name B.R0_2 that a text field's drag detection takes as
// its onDrag (change, move), holding the text drag observer (kind 3): app.textfield.AnnouncementRequest has no drag
// hook, so a move tells it nothing.
package B

class R0_2(val kind: Int, val target: Any) : (Any?, Any?) -> Any? {
    override fun invoke(change: Any?, move: Any?): Any? = Unit
}
