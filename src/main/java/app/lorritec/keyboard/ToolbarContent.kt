/*
 * Builds a settings header and a live keyboard preview in one padded column. The header row splits
 * into a weighted text column on the left and an optional row of icon buttons on the right. Which
 * buttons appear depends only on which callbacks are non-null, gated by showClose or onClose.
 * After an 8dp gap, the colour scheme, backdrop and compact flag go to
 * ThemeSettingsUi.keyboardSample, which draws the preview.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType
import app.lorritec.keyboard.theme.KeyboardColorScheme
import app.lorritec.keyboard.theme.LookBackdrop
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import icons.IconRegistry

/**
 * Header with title, optional subtitle and optional action buttons,
 * followed by a keyboard preview for the given color scheme and backdrop.
 */
@Composable
internal fun ToolbarContent(
    title: String,
    textColors: ColorScheme,
    colorScheme: KeyboardColorScheme,
    backdrop: LookBackdrop,
    subtitle: String?,
    showClose: Boolean,
    onClose: (() -> Unit)?,
    onPrimaryAction: (() -> Unit)?,
    onSecondaryAction: (() -> Unit)?,
    showIcon: Boolean,
    compact: Boolean,
) {
    val type = LorriTecType

    // The 12dp padding applies to the header and the preview together.
    Column(modifier = Modifier.padding(12.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the text column take all width the buttons leave, which keeps the
            // buttons pinned to the right edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // With fill = false, the title takes only the width it needs, up to the space
                    // left in the row, and the check icon follows it directly.
                    Text(
                        text = title,
                        color = textColors.onSurface,
                        style = type.titleSection,
                        modifier = Modifier.weight(1f, fill = false),
                    )
                    // When shown, the check icon sits 8dp after the title, is 18dp wide and is
                    // tinted with the primary colour.
                    if (showIcon) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Icon(
                            imageVector = IconRegistry.getCheck(),
                            contentDescription = stringResource(R.string.content_desc_editor_active),
                            tint = textColors.primary,
                            modifier = Modifier.size(18.dp),
                        )
                    }
                }
                // A null subtitle leaves out the second line entirely, so the column holds only
                // the title row.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = textColors.onSurfaceVariant,
                        style = type.body,
                    )
                }
            }
            // This whole group appears only when showClose is true or onClose is non-null. If
            // neither holds, the primary and secondary buttons are not drawn even when their
            // callbacks are given. showClose alone, with no callbacks, draws an empty Row.
            if (showClose || onClose != null) {
                Row {
                    if (onClose != null) {
                        // Every button uses LorriTecDimens.touchTarget as its size, so all buttons
                        // share one hit area.
                        IconButton(
                            onClick = onClose,
                            modifier = Modifier.size(LorriTecDimens.touchTarget),
                        ) {
                            // None of the three button icons has a content description.
                            Icon(
                                imageVector = IconRegistry.getIconSlot24(),
                                contentDescription = null,
                            )
                        }
                    }
                    // The primary button is drawn only when onPrimaryAction is non-null, and a
                    // click runs it directly.
                    onPrimaryAction?.let { action ->
                        IconButton(
                            onClick = action,
                            modifier = Modifier.size(LorriTecDimens.touchTarget),
                        ) {
                            Icon(imageVector = IconRegistry.getIconSlot23(), contentDescription = null)
                        }
                    }
                    // The secondary button is drawn last, so it sits at the far right.
                    onSecondaryAction?.let { action ->
                        IconButton(
                            onClick = action,
                            modifier = Modifier.size(LorriTecDimens.touchTarget),
                        ) {
                            Icon(imageVector = IconRegistry.getIconSlot25(), contentDescription = null)
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Besides the scheme, backdrop and compact flag, the sample gets the current composer and
        // a trailing 0.
        ThemeSettingsUi.keyboardSample(
            colorScheme,
            backdrop,
            compact,
            androidx.compose.runtime.ComposerImpl.current() as P.i_2,
            0,
        )
    }
}
