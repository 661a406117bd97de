package actions

import appearance.ThemeSettings
import settings.AppearanceOption

/** A segment's click in the appearance chooser (settings.AppearanceModeList, kind 2): the segment's mode is picked. */
class ThemeActions(val settings: ThemeSettings, val kind: Int, val option: AppearanceOption) : () -> Unit {
    override fun invoke() = settings.onModeChange(option.mode)
}
