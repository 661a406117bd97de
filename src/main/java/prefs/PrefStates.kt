package prefs

import android.content.Context
import androidx.compose.runtime.MutableIntState
import app.lorritec.settings.PreferenceWriter

/** A settings row's state and its stored preference kept together: what the row shows is what is stored. */
object PrefStates {
    /** Shows [value] in [state] and stores it under [key]. */
    @JvmStatic
    fun setAndStore(state: MutableIntState, value: Int, context: Context, key: String) {
        state.intValue = value
        PreferenceWriter.put(context, key, value)
    }
}
