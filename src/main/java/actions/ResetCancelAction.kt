package actions

import app.lorritec.keyboard.SettingsActivity

/** The reset warning's Cancel (kind 7): drops the pending [reset] unless another one has replaced it. */
class ResetCancelAction(@JvmField val activity: SettingsActivity, @JvmField val reset: Any?, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val pending = activity.settingsViewModel.pendingReset
        if (pending.value === reset) pending.value = null
        return Unit
    }
}
