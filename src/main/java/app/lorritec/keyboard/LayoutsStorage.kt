package app.lorritec.keyboard

import android.content.SharedPreferences
import androidx.compose.runtime.State
import app.lorritec.keyboard.prefs.LayoutsPreference

/** The layout list of the settings screen as it is stored: the entries of its items, saved under "layouts". */
object LayoutsStorage {
    @JvmStatic
    fun toStoredList(layouts: State<List<LayoutWithId>>): ArrayList<LayoutsPreference.LayoutEntry> =
        layouts.value.mapTo(ArrayList()) { it.layout }

    @JvmStatic
    fun store(prefs: SharedPreferences, entries: ArrayList<LayoutsPreference.LayoutEntry>) = saveLayouts(prefs, entries)
}
