package app.lorritec.keyboard

/**
 * A text field of the keyboard's own (a box in one of its panels) that takes typed text instead of
 * the app's connection: its text and selection, which [InlineTargetHolder.Controller] edits.
 */
class InlineField : EditorField {
    var text: String = ""
    var selectionStart: Int = 0
    var selectionEnd: Int = 0
}
