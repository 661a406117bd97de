package app.lorritec.settings

import app.lorritec.keyboard.SettingsActivity

/** Closes the collected-data viewer of [activity] (its title row's close button). */
internal class CloseDialogAction(private val activity: SettingsActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.showSwipeDataDialog.value = false
    }
}
