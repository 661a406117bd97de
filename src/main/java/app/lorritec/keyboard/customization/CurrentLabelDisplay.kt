/*
 * Shows a one-row label preview: a fixed caption, then one of three renderings. A non-blank custom
 * label is drawn in bold Compose text. Otherwise, icon mode draws the default label in a special
 * typeface through an Android TextView. In all other cases the default label is drawn in bold
 * Compose text. Every branch sizes its text with KeySizing.widthFor from a base of 18, and only
 * the icon branch passes true as the second argument.
 */
package app.lorritec.keyboard.customization

import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.lorritec.keyboard.AppFonts
import app.lorritec.keyboard.KeySizing
import app.lorritec.keyboard.R

/**
 * Display current label with font styling.
 *
 * @param currentLabel The current label text
 * @param isIconMode Whether this is for an icon action
 */
@Composable
internal fun CurrentLabelDisplay(currentLabel: String, isIconMode: Boolean, defaultLabel: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.customization_label_preview),
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )

        // A label of only whitespace, such as "  ", counts as blank, so it falls through to the
        // default label instead of showing as an empty preview.
        if (currentLabel.isNotBlank()) {
            Text(
                text = currentLabel,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontSize = KeySizing.widthFor(18f, false, currentLabel).sp,
                fontWeight = FontWeight.Bold
            )
        } else if (isIconMode) {
            // Show using special font for icon mode
            AndroidView(
                factory = { ctx ->
                    TextView(ctx).apply {
                        // The typeface is loaded from assets only when the shared AppFonts slot is
                        // empty, and it is kept there for reuse by later views.
                        if (AppFonts.specialTypeface == null) {
                            AppFonts.specialTypeface = android.graphics.Typeface.createFromAsset(
                                ctx.assets,
                                "special_font.ttf"
                            )
                        }
                        // The slot is non-null here because the branch above fills it when it is
                        // empty.
                        typeface = AppFonts.specialTypeface!!
                        // The factory runs only when the view is created; the update block sets
                        // the size and text again so that a changed defaultLabel reaches the
                        // existing view on recomposition.
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, KeySizing.widthFor(18f, true, defaultLabel))
                        // This is a fixed white, unlike the onPrimaryContainer theme color used by
                        // the two Compose Text branches.
                        setTextColor(Color.WHITE)
                        text = defaultLabel
                    }
                },
                update = { view ->
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, KeySizing.widthFor(18f, true, defaultLabel))
                    view.text = defaultLabel
                },
                modifier = Modifier.padding(horizontal = 4.dp)
            )
        } else {
            // This fallback is used when the custom label is blank and icon mode is off.
            Text(
                text = defaultLabel,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontSize = KeySizing.widthFor(18f, false, defaultLabel).sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
