package pickers

import app.lorritec.keyboard.SettingsActivity
import langs.LanguageSelect
import settings.SettingsObserver
import settings.SettingsScreens

/** The primary fallback choice: the picked language becomes pref_primary_fallback. */
class FallbackSelect(activity: SettingsActivity, @JvmField val kind: Int, options: List<String>) :
    LanguageSelect(activity, activity.primaryFallback, "pref_primary_fallback", options)

/** The secondary fallback choice: the picked language (or "none") becomes pref_secondary_fallback. */
class SecondaryFallbackSelect(activity: SettingsActivity, @JvmField val kind: Int, options: List<String>) :
    LanguageSelect(activity, activity.secondaryFallback, "pref_secondary_fallback", options)

/**
 * The layout name's effect: while it lasts, the screen's coming back reads the layout name of [key] again into
 * [layoutName] (another screen may have changed the layouts); it ends by removing its observer.
 */
class LayoutNameRefresh(
    @JvmField val activity: SettingsActivity,
    @JvmField val key: String,
    @JvmField val layoutName: P.c0_2<String?>,
    @JvmField val kind: Int,
) : (Any?) -> P.D_2 {
    override fun invoke(scope: Any?): P.D_2 {
        val observer = SettingsObserver { layoutName.value = SettingsScreens.resolveLayoutName(activity, key) }
        activity.lifecycle.addObserver(observer)
        return SettingsScreens.ObserverDisposal(activity, observer)
    }
}
