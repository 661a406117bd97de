/*
 * Draws the toolbar's strip editor as a padded, bordered column of four rows of zone chips, each
 * chip standing for one KeyCode. Every chip takes its enabled flag from stripSettings.isEnabled,
 * is marked selected when its key equals selectedStrip, and passes its key to
 * actions.onLayoutCommand on click; the top-row chip first calls actions.onEditTopRowDefaults. In
 * two rows, overlays sit beside chips, so those chips size against fixed or weighted gaps.
 */
package app.lorritec.keyboard

import N.U0_2
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecExtendedColors
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes

/**
 * Takes the colours, input state, strip settings, current selection and action sink at
 * construction and only reads them while drawing.
 */
class ToolbarStripContent(
    private val extendedColors: LorriTecExtendedColors,
    private val inputState: U0_2,
    private val stripSettings: PowerAtlasState,
    private val selectedStrip: KeyCode?,
    private val actions: LayoutSelectionAction,
) : (P.i_2, Int) -> Unit {
    /**
     * Both arguments are ignored; this form just forwards to the no-argument composable invoke.
     */
    override fun invoke(composer: P.i_2, changed: Int) = invoke()

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(LorriTecShapes.input)
                .background(extendedColors.deck)
                .border(1.dp, Color(inputState.B.toULong()), LorriTecShapes.input)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // IntrinsicSize.Min makes the row as tall as its tallest chip, so each chip's
            // fillMaxHeight gives equal heights. The weights 0.95, 0.95 and 1.35 sum to 3.25, so
            // after the two 6dp gaps the edit pad gets about 41.5% of the width and the other two
            // about 29.2% each.
            Row(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                val langKey = KeyCode.STRIP_LANG
                ZoneChip(
                    langKey,
                    stringResource(R.string.toolbar_strip_lang),
                    stripSettings.isEnabled(langKey),
                    selectedStrip == langKey,
                    { actions.onLayoutCommand(langKey) },
                    Modifier.weight(0.95f).fillMaxHeight(),
                )
                val flipKey = KeyCode.STRIP_FLIP
                ZoneChip(
                    flipKey,
                    stringResource(R.string.toolbar_strip_flip),
                    stripSettings.isEnabled(flipKey),
                    selectedStrip == flipKey,
                    { actions.onLayoutCommand(flipKey) },
                    Modifier.weight(0.95f).fillMaxHeight(),
                )
                val padKey = KeyCode.EDIT_PAD
                ZoneChip(
                    padKey,
                    stringResource(R.string.toolbar_strip_edit_pad),
                    stripSettings.isEnabled(padKey),
                    selectedStrip == padKey,
                    { actions.onLayoutCommand(padKey) },
                    Modifier.weight(1.35f).fillMaxHeight(),
                )
            }
            // The top-row chip sits alone at full width and is the only one given the extra
            // argument 10.
            val topKey = KeyCode.TOP_ROW
            ZoneChip(
                topKey,
                stringResource(R.string.toolbar_strip_top_row),
                stripSettings.isEnabled(topKey),
                selectedStrip == topKey,
                {
                    // Defaults are edited before the layout command is sent, in that order.
                    actions.onEditTopRowDefaults()
                    actions.onLayoutCommand(topKey)
                },
                Modifier.fillMaxWidth(),
                10,
            )
            // Backspace has no weight, so it is measured first at its content width but at least
            // 84dp; the weighted overlay then fills what is left, and heightIn keeps the row at
            // least 48dp tall.
            Row(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                DrawHoleOverlay(
                    7,
                    Modifier.weight(1.0f).fillMaxHeight().heightIn(min = 48.dp),
                )
                val backspaceKey = KeyCode.BACKSPACE
                ZoneChip(
                    backspaceKey,
                    stringResource(R.string.toolbar_strip_backspace),
                    stripSettings.isEnabled(backspaceKey),
                    selectedStrip == backspaceKey,
                    { actions.onLayoutCommand(backspaceKey) },
                    Modifier.widthIn(min = 84.dp).fillMaxHeight(),
                )
            }
            // The two side overlays are fixed at 44dp, so the weighted spacebar gets the rest: on
            // a 360dp row, 360 minus 88 minus 12 for the gaps leaves 260dp.
            Row(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                DrawHoleOverlay(
                    1,
                    Modifier.width(44.dp).fillMaxHeight().heightIn(min = 48.dp),
                )
                val spaceKey = KeyCode.SPACEBAR
                // Only the spacebar gets the trailing arguments 0 and true.
                ZoneChip(
                    spaceKey,
                    stringResource(R.string.toolbar_strip_spacebar),
                    stripSettings.isEnabled(spaceKey),
                    selectedStrip == spaceKey,
                    { actions.onLayoutCommand(spaceKey) },
                    Modifier.weight(1.0f).fillMaxHeight(),
                    0,
                    true,
                )
                DrawHoleOverlay(
                    1,
                    Modifier.width(44.dp).fillMaxHeight().heightIn(min = 48.dp),
                )
            }
        }
    }
}
