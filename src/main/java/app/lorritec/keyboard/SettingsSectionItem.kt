package app.lorritec.keyboard

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

/** The theme list's settings item (between the iOS and the themed looks): SettingsSectionContent's true-black toggle. */
class SettingsSectionContent(val enabledState: P.c0_2<*>, val prefs: SharedPreferences) : (Any?, P.i_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: P.i_2, changed: Int) {
        SettingsSectionContent(prefs, enabledState as MutableState<Boolean>)
    }
}
