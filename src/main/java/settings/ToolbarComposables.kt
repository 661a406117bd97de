package settings

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource

/** The label of the backup-password prompt's confirm button (ToolbarLambda), as the compiled-form button calls it. */
object ToolbarComposables {
    @JvmField
    val iconContentFirst: Function3<Any?, Any?, Any?, Unit> = object : Function3<Any?, Any?, Any?, Unit> {
        override fun invoke(scope: Any?, composer: Any?, changed: Any?) = Text(stringResource(android.R.string.ok))
    }
}
