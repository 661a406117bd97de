package persistence

import debounce.DebouncedRunner

/** Asks a store's debounced saver for a save: it runs once the writes have paused. */
fun DebouncedRunner.requestSave() = schedule()
