/*
 * Draws the inside of a theme card as a composable lambda called with a scope, the composer and
 * change flags. A padded column stacks a title row, an optional subtitle, a keyboard sample drawn
 * with the theme's scheme, backdrop and true-black flag, and a row of action buttons. The text
 * colours come from colors, and each button is tied to one of the nullable actions.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.KeyboardColorScheme
import app.lorritec.keyboard.theme.LookBackdrop
import app.lorritec.keyboard.theme.LorriTecType

/**
 * The inside of a theme card: the name (with a check when selected), the description, a sample of
 * the keyboard in the theme's colours, and the card's edit, delete and export buttons where given.
 */
class ThemePreviewCardContent(
    val scheme: KeyboardColorScheme,
    val backdrop: LookBackdrop?,
    val trueBlack: Boolean,
    val isCustom: Boolean,
    val onExport: (() -> Unit)?,
    val subtitle: String?,
    val colors: N.U0_2,
    val title: String,
    val selected: Boolean,
    val primaryAction: ThemeCardPrimaryAction?,
    val secondaryAction: ThemeCardSecondaryAction?,
) : (Any?, P.i_2, Int) -> Unit {
    override fun invoke(scope: Any?, composer: P.i_2, changed: Int) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Color(ULong) reads the number as Compose's packed colour value, so colors.q must
                // already be in that form; an ARGB Int widened to Long would give a different
                // colour.
                Text(title, color = Color(colors.q.toULong()), style = LorriTecType.titleSection)
                // The check icon only marks the selected card and borrows the activate button's
                // string as its description.
                if (selected) Icon(Icons.Default.Check, stringResource(R.string.btn_activate))
            }
            if (subtitle != null) Text(subtitle, color = Color(colors.s.toULong()), style = LorriTecType.body)
            Spacer(Modifier.height(8.dp))
            // The sample is composed with this card's composer and 0 as its change flags.
            ThemeSettingsUi.keyboardSample(scheme, backdrop, trueBlack, composer, 0)
            // The row is left out when all three actions are null, so a card with no buttons has
            // no empty row under its sample.
            if (primaryAction != null || secondaryAction != null || onExport != null) {
                Row {
                    // Each button shows only for a non-null action, always in the order edit,
                    // delete, export.
                    primaryAction?.let { IconButton(onClick = it) { Icon(Icons.Default.Edit, stringResource(R.string.theme_editor_edit_title)) } }
                    secondaryAction?.let { IconButton(onClick = it) { Icon(Icons.Default.Delete, stringResource(R.string.delete)) } }
                    // The export button has a null content description.
                    onExport?.let { IconButton(onClick = it) { Icon(Icons.Default.Share, null) } }
                }
            }
        }
    }
}
