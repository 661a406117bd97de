package app.lorritec.keyboard

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType

/**
 * One choice of MethodSelectionContent's Telex/VNI row: its name over a short gloss, outlined in the
 * primary colour when selected; a click selects it. It fills the row's height so both choices match.
 */
@Composable
internal fun LabeledInputRow(
    name: String,
    gloss: String,
    selected: Boolean,
    tag: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.colorScheme
    Column(
        modifier
            .fillMaxHeight()
            .clip(LorriTecShapes.card)
            .border(1.dp, if (selected) colors.primary else colors.outlineVariant, LorriTecShapes.card)
            .selectable(selected = selected, onClick = onClick)
            .testTag(tag)
            .padding(12.dp),
    ) {
        Text(name, color = colors.onSurface, style = LorriTecType.titleRow)
        Text(gloss, color = colors.onSurfaceVariant, style = LorriTecType.body)
    }
}
