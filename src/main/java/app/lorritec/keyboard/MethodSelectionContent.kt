/*
 * Shows a card where the user picks the Telex or VNI input method, or skips the choice. The card
 * holds a header row (a title marked as a heading and a skip button), a row with the two options,
 * and a hint caption. It keeps no state of its own: `method` decides which option looks selected,
 * and a null `method` leaves both unselected. A tap only reports `BackupHeader.TELEX`,
 * `BackupHeader.VNI` or a skip through the callbacks, so the caller must pass the new value back
 * before the selection shows.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import app.practice.BackupHeader

/**
 * A tap does not change the look by itself; the selection moves only when the caller recomposes
 * with the new `method`.
 */
@Composable
internal fun MethodSelectionContent(
    method: BackupHeader?,
    onMethodSelected: (BackupHeader) -> Unit,
    onSkip: () -> Unit,
) {
    // The colour scheme is read once in the composable scope, so the card, header and caption all
    // share the same theme colours.
    val colors = MaterialTheme.colorScheme
    Column(Modifier.fillMaxWidth()) {
        val dimens = LorriTecDimens
        val shapes = LorriTecShapes
        val type = LorriTecType
        // Card: clipped, filled and outlined with the card shape.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(shapes.card)
                .background(colors.surfaceContainerLowest)
                .border(1.dp, colors.outlineVariant, shapes.card)
                .testTag("lorritec:method")
                .padding(start = 16.dp, top = 8.dp, end = 4.dp, bottom = 16.dp),
        ) {
            // Header row: title on the left, skip button on the right.
            Row(
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = dimens.touchTarget),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // `weight(1f)` gives the title all the width the skip button doesn't use, which
                // keeps the button at the right edge. The heading semantics let accessibility
                // services announce the title as a heading.
                Text(
                    stringResource(R.string.layout_header_title),
                    modifier = Modifier
                        .weight(1f)
                        .semantics { heading() },
                    color = colors.onSurface,
                    style = type.label,
                )
                // Its minimum height is the theme's touch target size, even though the text alone
                // would be shorter.
                TextButton(
                    onClick = onSkip,
                    modifier = Modifier
                        .heightIn(min = dimens.touchTarget)
                        .testTag("lorritec:method:skip"),
                    colors = ButtonDefaults.textButtonColors(contentColor = colors.onSurfaceVariant),
                ) {
                    Text(stringResource(R.string.layout_method_skip))
                }
            }

            // Telex and VNI side by side, equal width and height.
            Row(
                Modifier
                    .padding(end = 12.dp)
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // `selected` compares against the constant, and the click always reports `TELEX`,
                // whatever is selected now.
                LabeledInputRow(
                    name = stringResource(R.string.layout_method_telex_label),
                    gloss = stringResource(R.string.layout_method_telex_context),
                    selected = method == BackupHeader.TELEX,
                    tag = "lorritec:method:telex",
                    onClick = { onMethodSelected(BackupHeader.TELEX) },
                    modifier = Modifier.weight(1f),
                )
                // Same as the Telex option, but compared against and reporting `VNI`.
                LabeledInputRow(
                    name = stringResource(R.string.layout_method_vni_label),
                    gloss = stringResource(R.string.layout_method_vni_context),
                    selected = method == BackupHeader.VNI,
                    tag = "lorritec:method:vni",
                    onClick = { onMethodSelected(BackupHeader.VNI) },
                    modifier = Modifier.weight(1f),
                )
            }

            // Leaves an 8dp gap between the option row and the hint.
            Spacer(Modifier.height(8.dp))

            // The card's 4dp end padding plus this 12dp adds up to 16dp, matching the 16dp start
            // padding. The header row has only the 4dp, so the skip button sits nearer the edge
            // than the hint.
            Text(
                stringResource(R.string.layout_header_hint),
                modifier = Modifier.padding(end = 12.dp),
                color = colors.onSurfaceVariant,
                style = type.caption,
            )
        }
        // Sits outside the clipped card and leaves 12dp below it before the parent's next content.
        Spacer(Modifier.height(12.dp))
    }
}
