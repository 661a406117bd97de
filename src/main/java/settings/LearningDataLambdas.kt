package settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R

/** The composable lambdas the learned-data and password forms share. */
object LearningDataLambdas {
    /** The password field's label. */
    val passwordLabel: @Composable () -> Unit = { Text(stringResource(R.string.backup_password_placeholder)) }
}
