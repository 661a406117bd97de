package settings

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R

/** The attribution card's fixed contents (OptionListContent): its close button's label. */
object AttributionComposableSingletons {
    @JvmField
    val closeButtonLabel = lambdas.ComposableFunction(-1416283561, false, { _: Any?, _: Any?, _: Any? ->
        Text(stringResource(R.string.common_close))
    })
}
