/*
 * Returns the scaffold content lambda for a tuning screen. The column fills the screen, scrolls
 * with the given scroll state and applies the scaffold's padding and then the settings gutter. It
 * centres five children with SectionGap between each. The range controls and the preview both read
 * the lower and upper bounds from the same float states, so any write to those states recomposes
 * both sections. The handlers are wrapped in remember so the same instances survive recomposition.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens

/**
 * Scrollable, centred section stack used as the scaffold content:
 * header, range controls, preview, footer and a trailing gap.
 */
private fun sectionsContentFn(
    scrollState: ScrollState,
    store: settings.ShortSwipeCalibrationAction,
    previewWidth: Float,
    previewLabel: String,
    previewTint: Long,
    lowerBound: MutableFloatState,
    upperBound: MutableFloatState,
    previewValue: MutableFloatState,
    previewCounter: MutableIntState,
    previewResult: MutableState<PreviewResult>,
): @Composable (PaddingValues) -> Unit = { contentPadding ->
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(contentPadding)
            .padding(horizontal = LorriTecDimens.GutterSettings),
        verticalArrangement = Arrangement.spacedBy(LorriTecDimens.SectionGap),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // verticalScroll comes before the padding modifiers, so the padding belongs to the
        // scrolled content. The header scrolls off together with the sections below it.
        TuningHeader()
        // The lower-bound handler takes the lower state before the upper one, and the upper-bound
        // handler takes them in the opposite order. Both take the store and the same 4. Because
        // they are keyed on store, they are rebuilt only when a different store is passed.
        RangeControls(
            lowerBound.floatValue,
            upperBound.floatValue,
            remember(store) { R2.LowerBoundChange(store, lowerBound, upperBound, 4) },
            remember(store) { S2.D0_2(store, upperBound, lowerBound, 4) },
        )
        // The preview gets the current bounds, width, label, tint and value on each recomposition.
        PreviewSection(
            lowerBound.floatValue,
            upperBound.floatValue,
            previewWidth,
            previewLabel,
            previewTint,
            previewValue.floatValue,
            remember {
                // This remember has no keys, so the handler keeps the previewWidth it was first
                // built with for the life of this composition.
                PreviewChangeHandler(previewWidth, previewValue, previewCounter, lowerBound, upperBound, previewResult)
            },
        )
        // The footer is the last real section.
        TuningFooter()

        // spacedBy places gaps only between children. With the gap before this spacer plus its own
        // height, the bottom edge ends two SectionGaps below the footer.
        Spacer(
            modifier = Modifier.height(LorriTecDimens.SectionGap),
        )
    }
}
