/*
 * SectionCard draws one settings section as a surface card with a title row and, only while
 * expanded is true, the section's content below it. The card holds no open or folded state of its
 * own. The caller passes expanded and an onToggle that must flip whatever state produces expanded
 * on the next composition. highlightModifier hands the key straight to the components package.
 */
package sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType
import app.lorritec.settings.surfaceCard

/** A settings section as a card: its title folds the content away or opens it. */
object SectionCards {
    @JvmStatic
    fun SectionCard(
        activity: SettingsActivity, title: String, icon: Any?, key: String, expanded: Boolean, onToggle: Function0<*>,
        anchorKey: String, subtitle: Any?, elevation: Float, content: Function3<Any?, Any?, Any?, Any?>, composer: Composer,
        changed: Int, defaults: Int,
    ) {
        // The card's modifier comes from the search anchor for anchorKey, not from key, so the two
        // can differ.
        surfaceCard(components.searchAnchorModifier(activity, anchorKey)) {
            Column(Modifier.padding(LorriTecDimens.cardPadding)) {
                // The whole width of the title is the tap target, and onToggle's result is
                // ignored.
                Text(title, Modifier.fillMaxWidth().clickable { onToggle.invoke() }, style = LorriTecType.titleRow)
                if (expanded) {
                    // Content gets a new empty ColumnScope object, the current composer and
                    // changed flags of 0.
                    content.invoke(object : layout.ColumnScope {}, ComposerImpl.current(), 0)
                }
            }
        }
    }

    @JvmStatic
    fun highlightModifier(activity: SettingsActivity, key: String, composer: Any?): Modifier =
        components.highlightModifier(activity, key)
}
