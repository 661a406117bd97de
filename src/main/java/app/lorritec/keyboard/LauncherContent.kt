package app.lorritec.keyboard

import androidx.compose.runtime.Composable

/**
 * The launcher's setup screen wired to the activity's actions: enabling opens the keyboard
 * settings, the setup card's select step opens the input-method picker, and after the picker
 * the practice field takes focus until the keyboard is requested.
 */
@Composable
fun LauncherContent(
    onClose: () -> Unit,
    onShowImePicker: (Boolean) -> Unit,
    onEnableClick: () -> Unit,
    onClearShowPrompt: () -> Unit,
    onEagerFiles: () -> Unit,
    showPrompt: Boolean,
    onSettings: () -> Unit,
) {
    LauncherScreen(
        onEnableKeyboard = onClose,
        onSetupAction = { state -> if (state == KeyboardSetupState.NOT_ENABLED) onClose() else onShowImePicker(true) },
        onOpenSettings = onSettings,
        onPrivacyInfo = onEagerFiles,
        onOpenGestureLab = onEnableClick,
        fromOnboarding = showPrompt,
        onKeyboardRequested = onClearShowPrompt,
    )
}

typealias PickerCallbacks = LauncherStateAction
