/*
 * Draws a titled section. It shows a header row with an icon and the title, a divider, and the
 * caller's content in a padded column. Only when extraContent is non-null does it add a second
 * divider with that extra content below it. Colors come from the given ColorScheme, and insets
 * come from the shared card padding.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType
import components.SettingsIcon

@Composable
private fun SectionCardContent(
    colorScheme: ColorScheme,
    content: @Composable ColumnScope.() -> Unit,
    extraContent: (@Composable ColumnScope.() -> Unit)?,
    icon: ImageVector,
    title: String
) {
    // The header keeps a minimum height of 56dp. It merges the icon and title into one
    // accessibility node that is marked as a heading, so screen readers announce the pair once as
    // a section title.
    Column {
        // Icon + title header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .semantics(mergeDescendants = true) { heading() }
                .padding(horizontal = LorriTecDimens.cardPadding, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SettingsIcon(icon)
            // The gap between the icon and the title equals the card's horizontal inset, so the
            // spacing matches the padding at the edge.
            Spacer(modifier = Modifier.width(LorriTecDimens.cardPadding))
            // Weight 1f gives the title all the width left after the icon and spacer, so a long
            // title wraps inside the row.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = colorScheme.onSurface,
                style = LorriTecType.titleSection,
            )
        }
        // The divider sits outside the padded rows, so it is not inset by the card padding.
        HorizontalDivider(
            thickness = 1.dp,
            color = colorScheme.outlineVariant,
        )

        // Section content
        Column(
            modifier = Modifier.padding(horizontal = LorriTecDimens.cardPadding, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Children of content are laid out in ColumnScope with 12dp between them and 8dp of
            // vertical padding.
            content()
        }

        // Optional extra content below its own divider
        extraContent?.let { extra ->
            HorizontalDivider(
                thickness = 1.dp,
                color = colorScheme.outlineVariant,
            )
            // This column has only vertical padding, so extra content reaches the horizontal edges
            // unless it adds its own padding.
            Column(modifier = Modifier.padding(vertical = 4.dp)) {
                extra()
            }
        }
    }
}
