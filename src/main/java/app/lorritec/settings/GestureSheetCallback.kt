package app.lorritec.settings

import app.lorritec.keyboard.SettingsActivity

/** The gestures sheet's dismiss (TripleActionLambda kind 1): closes the sheet. */
class GestureSheetCallback(@JvmField val activity: SettingsActivity) : () -> Unit {
    override fun invoke() {
        activity.gesturesState.closeGesturesSheet()
    }
}
