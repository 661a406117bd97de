package app.lorritec.keyboard

import app.lorritec.keyboard.prefs.LayoutsPreference

/** The layout manager's list state: each layout in a slot with a stable id ([LayoutWithId]). */
object LayoutSelection {
    /**
     * The slots for [layouts]: a layout already shown in [current] keeps its slot and id, any other gets a new one
     * (with no [current], every layout gets a new one).
     */
    @JvmStatic
    fun of(current: List<LayoutWithId>?, layouts: List<LayoutsPreference.LayoutEntry>): List<LayoutWithId> {
        val pool = current.orEmpty().toMutableList()
        return layouts.map { entry ->
            val match = pool.firstOrNull { it.layout == entry }
            if (match != null) {
                pool.remove(match)
                match
            } else {
                LayoutWithId(entry)
            }
        }
    }
}
