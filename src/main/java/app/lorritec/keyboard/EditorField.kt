package app.lorritec.keyboard

/** A field that the keyboard edits through a [KeyboardDelegate] instead of the connection (an inline field of its own). */
interface EditorField
