/*
 * Lays out a header with a 24dp icon slot, an 8dp gap and a single-line title marked as a heading.
 * When compactWorkflows is true, the column gets 8dp of top padding and OfflineCaption(uiState)
 * appears under the row. Otherwise uiState is not read.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lorritec.keyboard.theme.LorriTecType

@Composable
fun HeadlineRowContent(
    compactWorkflows: Boolean,
    uiState: HeadlineViewModel,
    colors: ColorScheme,
) {
    Column(
        modifier = if (compactWorkflows) Modifier.padding(top = 8.dp) else Modifier,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(24.dp),
                contentAlignment = Alignment.Center,
            ) {
                // requiredSize overrides the box's 24dp constraint, so the image is drawn at 48dp
                // centred on the box. It spills 12dp past each side while the row reserves only
                // 24dp.
                Image(
                    painter = painterResource(R.drawable.anysoft_kb),
                    contentDescription = null,
                    modifier = Modifier.requiredSize(48.dp),
                )
            }
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.headline_title_keyboard),
                modifier = Modifier.semantics { heading() },
                color = colors.onSurface,
                maxLines = 1,
                style = LorriTecType.headline.copy(fontSize = 20.sp, lineHeight = 28.sp),
            )
        }
        // The caption appears only in the compact layout, under the icon-and-title row.
        if (compactWorkflows) OfflineCaption(uiState)
    }
}
