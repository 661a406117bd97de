/*
 * Shows a panel: a small muted header text loaded from a string resource, then a lazy list whose
 * height is capped at 360.dp and whose items come from a KeyboardPanelListContent built from the
 * constructor's values.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class KeyboardPanel(
    val entries: ArrayList<*>,
    val state: KeyboardPanelState,
    val title: String,
    val actions: KeyboardPanelActions,
    val subtitle: String,
    val options: List<String>,
) : @Composable () -> Unit {

    /**
     * Each call builds a new KeyboardPanelListContent from the stored values, and nothing is
     * remembered between recompositions.
     */
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            content = {
                Text(
                    text = stringResource(2131822545),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // List of entries, capped in height so the header stays visible
                LazyColumn(
                    modifier = Modifier.heightIn(max = 360.dp),
                    content = KeyboardPanelListContent(entries, state, title, actions, subtitle, options, 1),
                )
            },
        )
    }

}
