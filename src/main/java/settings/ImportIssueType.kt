package settings

import app.lorritec.keyboard.SettingsActivity
import app.lorritec.settings.PreferenceWriter

/**
 * A merged change callback of the compiled form; [kind] picks it. Kind 6 is the dialog switch's
 * (SettingsDialogLambda): it shows the new value and stores it under "dialog_switch".
 */
class ImportIssueType(private val activity: SettingsActivity, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (kind) {
        6 -> {
            val checked = p as Boolean
            activity.dialogSwitchState.value = checked
            PreferenceWriter.write(activity, "dialog_switch", checked)
        }
        else -> throw UnsupportedOperationException("ImportIssueType kind $kind is not written yet")
    }
}
