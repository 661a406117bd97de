package actions

import app.lorritec.keyboard.SettingsActivity

/**
 * Kind 1: opens the section of a gate (a setting that others depend on, such as "multilang"), so that a search
 * result behind a disabled gate shows the gate itself.
 */
class GateActivationAction(
    @JvmField val activity: SettingsActivity,
    @JvmField val kind: Int,
    @JvmField val gate: String,
) : () -> Unit {
    override fun invoke() = activity.showSection(gate)
}
