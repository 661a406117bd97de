/*
 * Draws a padded, vertically centred row holding an optional tinted check icon and a label built
 * from a string resource; the icon and the text share one color, so a caller changes both
 * together.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecType
import icons.IconRegistry

/**
 * A row with an optional leading icon followed by the formatted [count] label,
 * both drawn in [color].
 */
@Composable
fun IconLabel(count: Int, color: Color, showIcon: Boolean) {
    val labelStyle = LorriTecType.label
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When showIcon is false, both the icon and its 4dp spacer are skipped, so the text starts
        // right at the row's 12dp padding.
        if (showIcon) {
            Icon(
                IconRegistry.check,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = color,
            )
            Spacer(Modifier.width(4.dp))
        }
        // The resource string receives count and the fixed value 9 as its two format arguments, in
        // that order.
        Text(
            text = stringResource(R.string.candidate_label, count, 9),
            color = color,
            style = labelStyle,
        )
    }
}
