/*
 * Keeps the keyboard's setup status current in Compose. The status is read when first composed,
 * again on each resume, and again each time the window gains focus, so a change made outside the
 * app shows without a restart.
 */
package app.lorritec.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

typealias KeyboardSetupState = StateHolder

/** The last not-ready setup state, kept so the outgoing card still shows its step. */
class LastSetupState(var state: KeyboardSetupState = KeyboardSetupState.NOT_ENABLED)

/** The setup state, read again each time the screen resumes or the window regains focus. */
@Composable
fun rememberKeyboardSetupState(): State<KeyboardSetupState> {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    /**
     * Keyed on the context, so a new context starts from a fresh read.
     */
    val state = remember(context) { mutableStateOf(ImeSetupStatus.getImeSetupStatus(context)) }
    DisposableEffect(context, lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) state.value = ImeSetupStatus.getImeSetupStatus(context)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose keeps an old lifecycle from writing into this state.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    val windowFocused = LocalWindowInfo.current.isWindowFocused
    LaunchedEffect(context, windowFocused) {
        // Only a gain of focus reads again; losing focus leaves the value as it is.
        if (windowFocused) state.value = ImeSetupStatus.getImeSetupStatus(context)
    }
    return state
}
