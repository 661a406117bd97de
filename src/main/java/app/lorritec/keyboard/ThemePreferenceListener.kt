/*
 * Keeps two Compose states in step with shared preferences, recomputing the effective global theme
 * or the true-black scene flag only when a key affecting them changes.
 */
package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

class ThemePreferenceListener(
    private val themeState: MutableState<String?>,
    private val lookSceneState: MutableState<Boolean>,
    private val context: Context,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        when {
            key == "theme" -> {
                themeState.value = Config.effectiveGlobalTheme(context, prefs)
            }
            key == "look_scene_true_black" -> {
                // A missing key reads as false.
                lookSceneState.value = prefs.getBoolean("look_scene_true_black", false)
            }
            // Other global theme keys count only while no "theme" entry is stored; once one
            // exists, changes to them leave the state untouched.
            key in Config.globalThemePrefKeys
                    && !prefs.contains("theme") -> {
                themeState.value = Config.effectiveGlobalTheme(context, prefs)
            }
        }
    }
}
