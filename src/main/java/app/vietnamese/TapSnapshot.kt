package app.vietnamese

/** The field's [text] as the tap filter reads it. */
class TapSnapshot(val text: String)
