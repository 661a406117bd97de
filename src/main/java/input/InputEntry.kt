package input

/** What a delete-undo step restores into the field: the restore steps under the name the dispatchers use. */
typealias InputEntry = app.detect.RestoreStep
