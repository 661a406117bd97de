package ui

import app.lorritec.keyboard.SettingsActivity

/**
 * Run on the settings screen's thread once the personalization was rebuilt (DispatchingRunnable
 * kind 1): [count] takes the number of [installedLanguages] it was rebuilt for, which recomposes
 * what reads it.
 */
class SettingsRefreshTask(
    @JvmField val activity: SettingsActivity,
    @JvmField val installedLanguages: List<String>,
    @JvmField val count: P.a0_2,
) : Runnable {
    override fun run() {
        count.intValue = installedLanguages.size
    }
}
