package app.effects

import app.lorritec.keyboard.SettingsActivity

/** The settings screen's count of mounted setting ids, under the name the effect lambdas read it by. */
typealias FileEntryHolder = SettingsActivity.MountedSettings
