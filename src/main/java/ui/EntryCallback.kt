package ui

/** Receives the restore step the user picked on the strip's delete-undo chip. */
typealias EntryCallback = (app.detect.RestoreStep) -> Unit
