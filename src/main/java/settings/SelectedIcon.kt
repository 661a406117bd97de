package settings

import androidx.compose.material3.SegmentedButtonDefaults

/** A segment's icon in the appearance chooser (AppearanceModeList): the check mark while it is [selected]. */
class SelectedIcon(val selected: Boolean) : Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, changed: Any?) {
        SegmentedButtonDefaults.Icon(selected)
    }
}
