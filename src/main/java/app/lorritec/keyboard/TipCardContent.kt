/*
 * Draws the current tutorial tip as a full-width outlined card, followed by 12dp of space. It
 * finds the tip whose id equals the state's count, derives a pointer direction only when the state
 * holds an item, builds the default text, and passes all of these, together with the click and
 * skip callbacks, to TutorialTipContent.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import settings.SettingsCallbackLambda

class TipCardContent(
    private val state: PendingState,
    private val keys: List<FeatureFlag>,
    private val title: String,
    private val position: Int,
    private val expanded: Boolean,
    private val onClick: () -> Unit,
    private val colors: SettingsCallbackLambda,
) {
    /**
     * The opt-in is required for testTagsAsResourceId, which exposes the test tag as a resource id
     * to UI automation.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke(scope: Any?) {
        val colorScheme = MaterialTheme.colorScheme
        // The count serves both as the tip id to match and as the stepCount handed to
        // TutorialTipContent.
        val j = state.count
        val item = state.item
        // Nothing is shown when no tip matches the current id
        val tipInfo = keys.firstOrNull { it.id == j } ?: return
        // Without an item there is no pointer direction. For example, a null item gives a null
        // action, and buildTipText also receives false.
        val action = if (item != null) KeyActionMapper.toKeyAction(tipInfo) else null
        val tipText = buildTipText(tipInfo, title, item != null)
        Column(modifier = Modifier.fillMaxWidth()) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("lorritec:tip:current")
                    .semantics(mergeDescendants = false) { testTagsAsResourceId = true },
                shape = LorriTecShapes.input,
                color = colorScheme.surfaceContainerHigh,
                contentColor = colorScheme.onSurface,
                border = BorderStroke(1.dp, colorScheme.outlineVariant),
            ) {
                // The content object is constructed and invoked at once inside the Surface. The
                // constructor field named colors is what gets passed as onSkipAction.
                TutorialTipContent(
                    tip = item,
                    currentStep = position,
                    stepCount = j,
                    pointerDirection = action,
                    colors = colorScheme,
                    defaultText = tipText,
                    showTouchTarget = expanded,
                    onShowClick = onClick,
                    onSkipAction = colors,
                )()
            }
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}
