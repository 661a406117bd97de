package app.lorritec.settings

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R

/** The settings footer's fixed contents (SettingsFooterContent): its button's label, the open-source licences title. */
object SettingsComposableSingletons {
    @JvmField
    val footerButtonContent = lambdas.ComposableFunction(-1135781623, false, { _: Any?, _: Any?, _: Any? ->
        Text(stringResource(R.string.licenses_title))
    })
}
