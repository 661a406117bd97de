package app.lorritec.keyboard

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource

/** BackupPanelContent's composable slots, kept as singletons: the query field's label and the buttons' texts. */
object BackupPanelLambdas {
    @JvmField
    val queryLabel = X.a_2(0, false, { _: Any?, _: Any? -> Text(stringResource(R.string.backup_panel_name)) })

    @JvmField
    val openFileButtonContent = X.a_2(0, false, { _: Any?, _: Any?, _: Any? -> Text(stringResource(R.string.backup_panel_open)) })

    @JvmField
    val exportButtonContent = X.a_2(0, false, { _: Any?, _: Any?, _: Any? -> Text(stringResource(R.string.backup_panel_export)) })

    @JvmField
    val navigationButtonContent = X.a_2(0, false, { _: Any?, _: Any?, _: Any? -> Text(stringResource(R.string.delete)) })

    @JvmField
    val backButtonContent = X.a_2(0, false, { _: Any?, _: Any?, _: Any? -> Text(stringResource(R.string.backup_panel_back)) })

    @JvmField
    val saveButtonContent = X.a_2(0, false, { _: Any?, _: Any?, _: Any? -> Text(stringResource(R.string.backup_panel_save)) })
}
