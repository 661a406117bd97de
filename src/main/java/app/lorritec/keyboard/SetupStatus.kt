/*
 * Works out how far the keyboard is set up and keeps that answer current for Compose.
 * keyboardSetupStatus looks for an enabled input method from this app's package, then compares its
 * id with the system's default input method. collectKeyboardSetupStatus reads it once and again on
 * every resume, so a change made while the screen was paused shows on return.
 */
package app.lorritec.keyboard

import android.content.Context
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.lorritec.keyboard.theme.LorriTecType

typealias KeyboardSetupStatus = StateHolder

/** The keyboard's setup as the settings page reads it: not enabled, enabled but not chosen, or ready. */
@Composable
fun collectKeyboardSetupStatus(): State<KeyboardSetupStatus> {
    val context = LocalContext.current
    // Keyed on context: a new context gets a fresh state, read at once.
    val status = remember(context) { mutableStateOf(keyboardSetupStatus(context)) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // When the owner or context changes, the old observer is removed before a new one is added, so
    // none outlives its lifecycle.
    DisposableEffect(lifecycleOwner, context) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) status.value = keyboardSetupStatus(context)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    return status
}

fun keyboardSetupStatus(context: Context): KeyboardSetupStatus {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // With no enabled method from this package, NOT_ENABLED returns before the setting is read.
    val ours = imm.enabledInputMethodList.firstOrNull { it.packageName == context.packageName }
        ?: return KeyboardSetupStatus.NOT_ENABLED
    val current = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
    // An unset default reads as null, which never equals an id, giving ENABLED_NOT_SELECTED.
    return if (current == ours.id) KeyboardSetupStatus.READY else KeyboardSetupStatus.ENABLED_NOT_SELECTED
}

/** A card naming the setup step still to do; a tap runs [onClick]. */
@Composable
fun SetupStatusCard(status: KeyboardSetupStatus, onClick: () -> Unit, modifier: Modifier, compact: Boolean, title: String,
                    testTag: String) {
    // clickable comes before padding, so the 16dp padding is part of the tap area.
    Column(modifier.fillMaxWidth().testTag(testTag).clickable { onClick() }.padding(16.dp)) {
        Text(title, style = LorriTecType.titleSection)
    }
}
