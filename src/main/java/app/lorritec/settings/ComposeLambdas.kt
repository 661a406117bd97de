package app.lorritec.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R

/** The settings' shared composable lambdas: [settings] is a dialog's close icon. */
internal object ComposeLambdas {
    val settings: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.common_close))
    }
}
