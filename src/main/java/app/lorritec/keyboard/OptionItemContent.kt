/*
 * Draws one row of a lazy option list as a full-width clickable card. The row index picks both the
 * option value from items and its display label from labels, and a click passes the option value
 * to selectionCallback.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import settings.SettingsActionHandler

/**
 * Row content for one entry of the option list: a clickable card showing the
 * entry's label.
 */
internal class OptionItemContent(
    private val items: List<String>,
    private val labels: Array<String>,
    private val selectionCallback: SettingsActionHandler,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // i must be a valid index into items, or this throws.
        val option = items[i]
        // labels may be shorter than items; a missing label falls back to the raw option value, so
        // with two labels, index 3 shows items[3].
        val label = labels.getOrElse(i) { option }
        // The "system" and "custom" entries get no row here.
        if (option != "system" && option != "custom") {
            Card(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 3.dp)
                        .clickable {
                            // The callback receives the option value, not the shown label.
                            selectionCallback(option)
                        },
                colors =
                    CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                    ),
            ) {
                TextLabelComposable(label)
            }
        }
    }
}
