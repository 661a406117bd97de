package settings

import app.lorritec.keyboard.SettingsActivity

/** Composes a settings section again with its activity and change flags (kind 3: the help section). */
class PrefChange(private val activity: SettingsActivity, private val changed: Int, private val kind: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, force: Any?) = HelpScreenKt.FaqScreen(activity, composer as runtime.Composer, changed or 1)
}
