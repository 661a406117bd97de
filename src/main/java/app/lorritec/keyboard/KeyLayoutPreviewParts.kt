package app.lorritec.keyboard

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource

/** The key geometry dialog's title (ComposableHolder.previewIcon). */
object KeyLayoutPreviewTitle : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, changed: Int) = Text(stringResource(R.string.layout_key_geometry_title))
}

/** The key geometry dialog's confirm button: hands the edited values to [onSave]. */
class KeyLayoutPreviewActionsContent(private val onSave: MultiActionLambda2, private val state: Z.t_2<*, *>) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, changed: Int) =
        TextButton(onClick = { onSave.invoke(state) }) { Text(stringResource(android.R.string.ok)) }
}

/** The key geometry dialog's cancel button. */
class KeyLayoutPreviewDismissContent(private val onDismiss: Function0<*>) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, changed: Int) =
        TextButton(onClick = { onDismiss.invoke() }) { Text(stringResource(android.R.string.cancel)) }
}
