package labels

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.theme.LorriTecType
import settings.AppearanceOption

/** A segment's label in the appearance chooser (settings.AppearanceModeList, kind 1): the option's name. */
class LabelContent(val kind: Int, val option: AppearanceOption) : Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, changed: Any?) {
        Text(text = stringResource(option.labelRes), style = LorriTecType.label)
    }
}
