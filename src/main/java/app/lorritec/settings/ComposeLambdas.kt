package app.lorritec.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R

/**
 * The settings' shared composable lambdas: [settings] is a dialog's close icon; [searchPlaceholder], [previous],
 * [next] and [deleteButton] are the collected-data viewer's search hint, page buttons and a trace's delete icon.
 */
internal object ComposeLambdas {
    val settings: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.common_close))
    }
    val searchPlaceholder: @Composable () -> Unit = {
        Text(stringResource(R.string.collected_data_viewer_search_hint))
    }
    val previous: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = stringResource(R.string.collected_data_viewer_previous))
    }
    val next: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = stringResource(R.string.collected_data_viewer_next))
    }
    val deleteButton: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
        Icon(Icons.Filled.Delete, contentDescription = null)
    }
}
