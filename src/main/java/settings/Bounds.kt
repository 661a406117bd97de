package settings

import app.lorritec.keyboard.SettingsActivity

/**
 * The restart block of a settings section: composes the section again with the flags it was first called with.
 * Kind 2 is the info section (SettingsInfoSection.showInfoSection).
 */
class Bounds(@JvmField val activity: SettingsActivity, @JvmField val changed: Int, @JvmField val kind: Int) :
    Function2<P.i_2, Int, Unit> {
    override fun invoke(composer: P.i_2, flags: Int) {
        when (kind) {
            2 -> SettingsInfoSection.showInfoSection(activity, composer, B0.d_2.D(changed or 1))
            else -> throw IllegalStateException("no section for kind $kind")
        }
    }
}
