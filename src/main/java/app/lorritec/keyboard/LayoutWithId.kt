package app.lorritec.keyboard

import app.lorritec.keyboard.prefs.LayoutsPreference
import java.util.UUID

data class LayoutWithId(
    val id: String,
    @JvmField val layout: LayoutsPreference.LayoutEntry
) {
    /** The id under the name the layout list's callers use. */
    @JvmField val layoutId: String = id

    /**
     * Each call creates a fresh random id, so two wrappers of the same layout are never equal.
     */
    constructor(layout: LayoutsPreference.LayoutEntry) : this(
        id = UUID.randomUUID().toString(),
        layout = layout
    )
}
