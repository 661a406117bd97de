package app.lorritec.keyboard

/** A field's value with its word-drag progress, under the name the field's change lambda uses. */
typealias TextFieldDragState = SelectionState
