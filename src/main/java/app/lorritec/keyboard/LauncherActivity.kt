/*
 * Hosts the launcher's Compose screen and switches between LauncherContent and GestureLabScreen
 * through a saveable boolean state. Every LauncherContent callback except onClearShowPrompt first
 * calls resetPrompt, which increments restartCount and hides the prompt, and then opens settings,
 * the input method picker or the gesture lab. showPrompt is a plain state field, not saved state,
 * and it is also reset when the activity stops or regains focus while IME setup is not READY.
 */
package app.lorritec.keyboard

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import app.lorritec.keyboard.theme.AppAppearance
import app.lorritec.keyboard.theme.LorriTecAppThemeKt.LorriTecAppTheme
import O2.ScreenScaffold

class LauncherActivity : ComponentActivity() {

    val showPrompt = mutableStateOf(false)
    /**
     * The current value is passed to PickerCallbacks each time the picker opens, after resetPrompt
     * has incremented it.
     */
    var restartCount = INITIAL_STATE

    fun resetPrompt() {
        restartCount++
        showPrompt.value = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScreenScaffold.configureWindow(this, AppAppearance.INSTANCE.isDark(this))

        setContent {
            LorriTecAppTheme {
                // rememberSaveable keeps the gesture lab flag across configuration changes, and
                // the flag starts false.
                val showGestureLab = rememberSaveable { createDismissedState() }

                if (showGestureLab.value) {
                    val config = rememberPracticeConfig()
                    // Keyed on the state object, remember keeps one back lambda, which returns to
                    // the launcher by setting the flag to false.
                    val back = remember(showGestureLab) { { showGestureLab.value = false } }
                    GestureLabScreen(back, config.value.gestureLabConfig)
                } else {
                    LauncherContent(
                        onClose = {
                            runCloseAction(this)
                        },
                        onShowImePicker = { visible ->
                            launchInputMethodPicker(visible)
                        },
                        onEnableClick = {
                            runEnableAction(this, showGestureLab)
                        },
                        onClearShowPrompt = {
                            clearPromptFlag(this)
                        },
                        onEagerFiles = { openPrivacySettings(this) },
                        showPrompt = showPrompt.value,
                        onSettings = {
                            openAppSettings(this)
                        },
                    )
                }
            }
        }
    }

    override fun onStop() {
        resetPrompt()
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // When focus returns while the prompt is showing and IME setup is not READY, the prompt is
        // hidden and the count incremented.
        if (hasFocus && showPrompt.value) {
            if (ImeSetupStatus.getImeSetupStatus(this) != StateHolder.READY) {
                resetPrompt()
            }
        }
    }

    private fun createDismissedState(): MutableState<Boolean> {
        return mutableStateOf(false)
    }

    internal fun runCloseAction(activity: LauncherActivity) {
        activity.resetPrompt()
        ImeSetupStatus.openKeyboardSettings(activity)
    }

    internal fun runEnableAction(activity: LauncherActivity, gestureLabState: MutableState<Boolean>) {
        activity.resetPrompt()
        gestureLabState.value = true
    }

    internal fun openPrivacySettings(activity: LauncherActivity) {
        activity.resetPrompt()
        // A failure to start the activity is logged and does not propagate.
        try {
            activity.startActivity(
                Intent(activity, SettingsActivity::class.java)
                    .putExtra("scroll_to", "privacy")
            )
        } catch (t: Exception) {
            Log.e("LauncherActivity", "Error launching privacy settings", t)
        }
    }

    internal fun openAppSettings(activity: LauncherActivity) {
        activity.resetPrompt()
        try {
            activity.startActivity(Intent(activity, SettingsActivity::class.java))
        } catch (t: Exception) {
            Log.e("LauncherActivity", "Error launching app settings", t)
        }
    }

    private fun clearPromptFlag(activity: LauncherActivity) {
        activity.showPrompt.value = false
    }

    /**
     * Launch the system input method picker.
     */
    private fun launchInputMethodPicker(visible: Boolean) {
        resetPrompt()
        ImeSetupStatus.showImePicker(
            this,
            PickerCallbacks(visible, this.restartCount, this)
        )
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
