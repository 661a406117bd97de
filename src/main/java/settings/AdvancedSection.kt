package settings

import app.lorritec.keyboard.SettingsActivity

/** The advanced section ([AdvancedSettingsSection]) as its restart lambda calls it. */
fun advancedSection(activity: SettingsActivity, composer: runtime.Composer?, changed: Int) = AdvancedSettingsSection(activity)
