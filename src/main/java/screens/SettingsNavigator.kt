package screens

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.SettingsPageModel

/**
 * Where the settings screen goes from its page: a section of the page ([section], as the scroll_to extra opens
 * one), or another of the app's screens ([open], named by its class in app.lorritec.keyboard), which
 * SettingsSubscreens starts once it is asked for.
 */
class SettingsNavigator(@JvmField val activity: SettingsActivity) {
    /** The screen asked for and not yet started. */
    @JvmField val pending = mutableStateOf<String?>(null)

    fun open(screen: String) {
        pending.value = screen
    }

    fun section(id: String) = activity.showSection(id)
}

/** Starts the sub-screen that [navigator] was asked for, once, after the pass that saw it. */
@Composable
fun SettingsSubscreens(viewModel: SettingsPageModel, navigator: SettingsNavigator) {
    val screen = navigator.pending.value ?: return
    SideEffect {
        navigator.pending.value = null
        navigator.activity.startActivity(Intent().setClassName(navigator.activity, "app.lorritec.keyboard.$screen"))
    }
}

/** The clipboard dialog's dismissal (kind 15): hides it. */
class SettingsDismissAction(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.settingsViewModel.isClipboardDialogVisible.value = false
    }
}

/** The generated-file dialog's dismissal (kind 10): forgets the export's result, which closes it. */
class ReadAction(@JvmField val activity: SettingsActivity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.exportViewModel.fileGenerationResult.value = null
    }
}
