/*
 * Holds reusable Compose UI pieces as fields of one object, so each piece is created once and
 * shared by every caller instead of being rebuilt as a new lambda. Two fields wrap their content
 * through X.a_2 and are exposed to Java as static fields. The other two are plain composable
 * lambdas: the body of a gesture hints card and a camera-gesture settings row. All text comes from
 * string resources and all colors from the current MaterialTheme color scheme, so both are
 * resolved at the point where the content is composed.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import icons.LorriTecIcons

/**
 * Composable content lambdas kept as singletons.
 */
object ComposeLambdas {
    /** The settings search field's placeholder: its hint. */
    @JvmField
    val placeholder = X.a_2(0, false, { _: Any?, _: Any? -> Text(stringResource(R.string.settings_search_hint)) })

    /**
     * The icon has a content description from calibration_next_key, so accessibility services
     * announce it. As in placeholder, both lambda parameters are ignored.
     */
    @JvmField
    val iconTextLambda = X.a_2(0, false, { _: Any?, _: Any? ->
        Icon(
            LorriTecIcons.restartAltIcon,
            stringResource(R.string.calibration_next_key),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    })
    /**
     * Lays out a centred column: a heading, a stats panel, a tip text, then a row of three label
     * chips, with 16, 16 and 12 dp gaps between them. Because it is a plain val, Java reaches it
     * through the object's INSTANCE getter rather than a static field.
     */
    val gestureHintsLambda: @Composable () -> Unit = {
        Column(
            Modifier.padding(LorriTecDimens.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The heading semantics let screen readers jump to this title when they navigate by
            // headings.
            Text(
                stringResource(R.string.calibration_gesture_hints_hdr),
                modifier = Modifier.semantics { heading() },
                color = MaterialTheme.colorScheme.onSurface,
                style = LorriTecType.titleSection,
            )
            Spacer(Modifier.height(16.dp))
            // The panel gets the full card width and a fixed 100 dp height.
            GestureStatsPanel(Modifier.fillMaxWidth().height(100.dp))
            Spacer(Modifier.height(16.dp))
            // Centred text lines up under the centred heading and panel when it wraps.
            Text(
                stringResource(R.string.calibration_gesture_tip_gif),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = LorriTecType.body,
            )
            Spacer(Modifier.height(12.dp))
            // SpaceEvenly puts equal gaps at both ends and between the three chips, whatever their
            // widths.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Each chip takes a label, a color from gestureColor for its GestureType, and a
                // description, in that order. The three gestures used are TAP, SHORT and LONG.
                LabelChip(
                    stringResource(R.string.calibration_tap),
                    gestureColor(GestureType.TAP),
                    stringResource(R.string.calibration_tap_desc),
                )
                LabelChip(
                    stringResource(R.string.calibration_glide),
                    gestureColor(GestureType.SHORT),
                    stringResource(R.string.calibration_short_desc),
                )
                LabelChip(
                    stringResource(R.string.calibration_long),
                    gestureColor(GestureType.LONG),
                    stringResource(R.string.calibration_long_desc),
                )
            }
        }
    }
    /**
     * A two-line list row with a badge icon, a title and a description, and a trailing check icon.
     * It is at least rowMinHeightTwoLine tall with 12 dp vertical padding. Its ColumnScope
     * receiver means it is invoked from inside a Column, though the body uses no ColumnScope
     * member.
     */
    val gestureRowLambda: @Composable ColumnScope.() -> Unit = {
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = LorriTecDimens.rowMinHeightTwoLine)
                .padding(horizontal = LorriTecDimens.cardPadding, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clip comes before background, so the primaryContainer fill takes the badge shape
            // instead of a full square.
            Box(
                Modifier
                    .size(LorriTecDimens.iconBadge)
                    .clip(LorriTecShapes.iconBadge)
                    .background(MaterialTheme.colorScheme.primaryContainer),
                contentAlignment = Alignment.Center,
            ) {
                // A null content description marks the icon as decorative, so accessibility
                // services skip it and read the row by its texts.
                Icon(
                    LorriTecIcons.cameraIcon,
                    null,
                    Modifier.size(LorriTecDimens.iconInBadge),
                    MaterialTheme.colorScheme.onPrimaryContainer,
                )
            }
            Spacer(Modifier.width(16.dp))
            // weight(1f) gives the text column all the width left after the badge, spacers and
            // check icon, so long descriptions wrap instead of pushing the check icon out of the
            // row.
            Column(Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.calibration_gesture_camera_hdr),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = LorriTecType.titleRow,
                )
                Text(
                    stringResource(R.string.calibration_gesture_camera),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = LorriTecType.body,
                )
            }
            // Keeps 8 dp between the text column and the trailing icon.
            Spacer(Modifier.width(8.dp))
            // Also decorative; it is sized by LorriTecDimens.icon and tinted onSurfaceVariant like
            // the description text.
            Icon(
                LorriTecIcons.checkIcon,
                null,
                Modifier.size(LorriTecDimens.icon),
                MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
