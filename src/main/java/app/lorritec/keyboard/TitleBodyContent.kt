/*
 * Builds one settings row: the toggle on the left, an 8 dp gap, then a column with the title and
 * an optional body. The row fills the width and has a theme-defined minimum height.
 */
package app.lorritec.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType

/**
 * Setting row: leading toggle, then the title and an optional body of at most two lines.
 */
@Composable
fun TitleBodyContent(
    enabled: Boolean,
    state: ToggleHandler,
    title: String,
    body: String?,
) = Row(
    Modifier.fillMaxWidth().heightIn(min = LorriTecDimens.rowMinHeight).padding(horizontal = 8.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    N.A0_2.a(enabled, state)
    Spacer(Modifier.width(8.dp))
    // The weight makes the text column take all the width left after the toggle and spacer. Long
    // text therefore stays within that space instead of pushing the toggle.
    Column(Modifier.weight(1f)) {
        Text(text = title, style = LorriTecType.titleRow, color = MaterialTheme.colorScheme.onSurface)
        // When body is null, only the title is drawn, and the row keeps its minimum height.
        if (body != null) {
            // Body text longer than two lines is truncated with an ellipsis.
            Text(
                text = body,
                style = LorriTecType.body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}
