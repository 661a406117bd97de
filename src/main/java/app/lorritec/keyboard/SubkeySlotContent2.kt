/*
 * Draws one subkey slot as a single row. The row holds a pill with the slot's direction, the slot
 * text, and a weighted column with the label, an optional action summary and an optional subtitle.
 * After these come the source badge and a trailing control. The class holds every input as a field
 * and renders them when invoked as a composable inside a Box. The trailing control depends on the
 * source: custom or removed slots get a remove button, NONE gets an empty spacer of the same size,
 * and any other source gets an add button.
 */
package app.lorritec.keyboard

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.customization.ShortSwipeMapping
import app.lorritec.keyboard.customization.SubkeySlot
import app.lorritec.keyboard.customization.SubkeySource
import app.lorritec.keyboard.customization.SubkeySourceBadge
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType

// Cell content for one subkey slot: direction badge, label, action summary, source badge and action button.
class SubkeySlotContent2(
    val slot: SubkeySlot,
    val subkeySource: SubkeySource,
    val onRemove: () -> Unit,
    val onAdd: () -> Unit,
    val label: String,
    val mapping: ShortSwipeMapping?,
    val context: Context,
    val subtitle: String?,
) {

    @Composable
    operator fun invoke(
        BoxScope: BoxScope,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The pill uses the primary colour and has horizontal padding only, so its height
            // follows the caption text.
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.primary, LorriTecShapes.pill)
                    .padding(horizontal = 8.dp),
            ) {
                Text(
                    text = stringResource(directionLabelRes(slot.direction)),
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontWeight = FontWeight.SemiBold,
                    style = LorriTecType.caption,
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            SubkeySlotText(slot)
            // weight(1f) gives this column the width left over after the pill, slot text, badge
            // and fixed-size control. A long label therefore takes less room here instead of
            // pushing the trailing button off the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 6.dp),
            ) {
                Text(
                    text = label,
                    style = LorriTecType.label,
                )
                // Neither a null mapping nor a mapping marked as a removal shows a summary, since
                // there is no action to describe.
                mapping?.takeIf { !it.isRemoval }?.let { m ->
                    val summary = remember(m.actionType, m.actionValue, context) {
                        describeAction(context, m.actionType, m.actionValue)
                    }
                    Text(
                        text = summary,
                        style = LorriTecType.caption,
                    )
                }
                // The subtitle line appears only when a subtitle is given.
                subtitle?.let {
                    Text(text = it, style = LorriTecType.caption)
                }
            }
            SubkeySourceBadge(subkeySource)
            // CUSTOM and REMOVED share the remove callback, and NONE has its own case. Every other
            // source, including any new enum value, falls through to the add button.
            when (subkeySource) {
                SubkeySource.CUSTOM, SubkeySource.REMOVED -> {
                    IconButton(
                        onClick = onRemove,
                        modifier = Modifier
                            .size(LorriTecDimens.touchTarget),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = stringResource(directionLabelRes(slot.direction)),
                        )
                    }
                }
                SubkeySource.NONE -> {
                    // Empty slot: keeps the row aligned with rows that show a button
                    Spacer(
                        modifier = Modifier
                            .size(LorriTecDimens.touchTarget)
                    )
                }
                else -> {
                    IconButton(
                        onClick = onAdd,
                        modifier = Modifier
                            .size(LorriTecDimens.touchTarget),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Add,
                            contentDescription = null,
                        )
                    }
                }
            }
        }
    }
}
