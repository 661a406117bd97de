package persist

import debounce.DebouncedRunner

/** Saving of the stores that write through a [DebouncedRunner]. */
object Persistence {
    /** [saver]'s store has changes that are not saved yet: a save is scheduled. */
    @JvmStatic
    fun markDirty(saver: DebouncedRunner) = saver.schedule()
}
