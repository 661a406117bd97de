package app.lorritec.keyboard.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import android.content.SharedPreferences
import app.lorritec.keyboard.DirectBootAwarePreferences

/**
 * The appearance preference as state, for Kotlin callers written without the Compose compiler
 * (AppAppearanceKt holds the compiled form): read once, then again whenever "app_appearance"
 * changes or the preferences are cleared.
 */
@Composable
fun rememberAppAppearanceMode(): AppAppearanceMode {
    val context = LocalContext.current
    val prefs = remember(context) { DirectBootAwarePreferences.get_shared_preferences(context) }
    val mode = remember(prefs) { mutableStateOf(AppAppearance.INSTANCE.read(prefs)) }
    DisposableEffect(prefs) {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, key ->
            if (key == null || key == "app_appearance") mode.value = AppAppearance.INSTANCE.read(p)
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        onDispose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
    return mode.value
}
