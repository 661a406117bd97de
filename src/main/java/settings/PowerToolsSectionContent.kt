/*
 * Draws the clickable header row of the power-tools settings section: the section icon, a title
 * and a summary taken from string resources, and a chevron at the end. The chevron's angle comes
 * from the chevronRotation state, so whoever drives that state animates the chevron. Click
 * handling and accessibility properties come from SectionHeaderClick and SectionHeaderSemantics,
 * both built from the controller and the expanded flag. The activity and the "section_power_tools"
 * key are passed to sectionAnchorModifier, and the test tag exposes the row to UI tests.
 */
package settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType
import icons.SettingsIcons
import settingsui.SectionController
import settingsui.SectionIcon
import settingsui.sectionAnchorModifier

/**
 * All inputs are fixed at construction, so a change in expanded, label or controller needs a new
 * instance; only chevronRotation is read as live state during composition.
 */
class PowerToolsSectionContent(
    private val activity: SettingsActivity,
    private val label: String,
    private val controller: SectionController,
    private val expanded: Boolean,
    private val colors: ColorScheme,
    private val chevronRotation: State<Float>
) {
    /**
     * Because invoke is an operator, callers can call an instance like a composable function.
     */
    @Composable
    operator fun invoke() {
        val dimens = LorriTecDimens
        // Clickable header row: icon, title and summary, and a chevron rotated by the animated state.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = dimens.sectionHeaderMinHeight)
                .then(sectionAnchorModifier(activity, "section_power_tools"))
                .clickable(
                    onClickLabel = label,
                    role = Role.Button,
                    onClick = remember(controller, expanded) { SectionHeaderClick(controller, expanded) }
                )
                .semantics(
                    mergeDescendants = false,
                    properties = remember(expanded, label, controller) {
                        // The remember keys list every value the handlers are built from, so a new
                        // click handler or semantics block is made only when expanded, label or
                        // controller changes; mergeDescendants = false keeps the children's own
                        // semantics separate from the row's.
                        SectionHeaderSemantics(expanded, label, controller)
                    }
                )
                .testTag("lorritec:section:power_tools")
                .padding(horizontal = dimens.cardPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon, title and summary are laid out first, so the chevron always ends up last
            // in the row.
            SectionIcon(SettingsIcons.powerTools)
            Spacer(Modifier.width(dimens.cardPadding))
            // weight(1f) gives the text column all the width left over, so a long summary wraps
            // instead of pushing the chevron out of the row.
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(2131823024),
                    color = colors.onSurface,
                    style = LorriTecType.titleSection
                )
                Text(
                    text = stringResource(2131823023),
                    color = colors.onSurfaceVariant,
                    style = LorriTecType.body
                )
            }
            Spacer(Modifier.width(8.dp))
            // The chevron has no content description because it is decorative; reading
            // chevronRotation.value here means only a change in that state recomposes the angle.
            Icon(
                imageVector = SettingsIcons.chevron,
                contentDescription = null,
                modifier = Modifier.size(dimens.icon).rotate(chevronRotation.value),
                tint = colors.onSurfaceVariant
            )
        }
    }
}
