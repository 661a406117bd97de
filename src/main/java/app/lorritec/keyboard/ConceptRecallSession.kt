package app.lorritec.keyboard

/** The concept-recall cache of the clipboard pane under its other name. */
typealias ConceptRecallSession = GenerationCache
