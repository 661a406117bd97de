/*
 * Shows the key editor screen in a vertically scrolling column: a title and subtitle, a preview of
 * the key with a direction pad stacked over it, one chip per subkey slot, and a clear button. The
 * constructor values are fixed per instance. On every composition they are passed into new handler
 * objects: one for the direction pad and three for each slot. The pad handler and every slot's
 * handlers receive the same `swipeToggles` state, `editor` and `onSlotEdit`, so they all read and
 * write the same toggle state. The preview and the pad get the same modifier chain, so both take
 * the same size.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.lorritec.keyboard.customization.KeyMagnifierView
import app.lorritec.keyboard.customization.ShortSwipeMapping
import app.lorritec.keyboard.customization.SlotEditTarget
import app.lorritec.keyboard.customization.SubkeySlot
import app.lorritec.keyboard.customization.SwipeDirection
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import voice.MultiActionDispatcher

/**
 * Holds everything one editor screen needs. The `operator invoke` lets a caller use an instance
 * directly as a composable.
 */
class KeyEditorContent(
    val title: String,
    val label: String?,
    val key: KeyboardData.Key?,
    val referenceWidth: Float,
    val slots: List<SubkeySlot>,
    val actions: ClearStateAction,
    val swipeMappings: Map<SwipeDirection, ShortSwipeMapping>,
    val language: String,
    val swipeToggles: MutableState<Pair<SwipeDirection, Boolean>>,
    val editor: SubkeySlotLambda,
    val onSlotEdit: (SwipeDirection, SlotEditTarget) -> Unit,
    val onSlotAction: SubkeySlotLookup
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier
                .padding(LorriTecDimens.cardPadding)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.key_editor_on_key_title, title),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = LorriTecType.topBarTitle
            )
            // Names the current label when `label` is non-null and falls back to a generic prompt
            // otherwise.
            Text(
                text = if (label != null)
                    stringResource(R.string.key_editor_short_swipe_currently_on_key, label)
                else stringResource(R.string.key_editor_short_swipe_for_key),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = LorriTecType.body
            )
            Spacer(Modifier.height(16.dp))
            // Gives the width-to-height ratio for the preview and the pad. It stays 0.85 when
            // there is no key or the reference width is zero or negative; the guard also avoids
            // dividing by zero. For example, a key width of 1.5 against a reference of 1.0 gives
            // 1.5, so the box is 1.5 times as wide as it is tall.
            var slotSize = 0.85f
            if (key != null && referenceWidth > 0.0f) {
                slotSize = key.width / referenceWidth
            }

            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .background(MaterialTheme.colorScheme.surfaceContainerHighest, LorriTecShapes.input),
                contentAlignment = Alignment.Center
            ) {
                // Key preview and the direction pad share the same size, drawn on top of each other.
                AndroidView(
                    factory = { context -> KeyMagnifierView(context) },
                    modifier = Modifier.fillMaxWidth().aspectRatio(slotSize).padding(16.dp),
                    update = KeyMagnifierUpdater(key, swipeMappings, referenceWidth, title)
                )

                val context = LocalContext.current
                // `remember` has no keys, so the overlay label colour is read from the context
                // once and kept across recompositions.
                val labelColor = remember { Color(KeyMagnifierView.overlayLabelColor(context)) }

                // Rebuilt on every recomposition from the current constructor values. It shares
                // `swipeToggles` with the per-slot handlers below.
                val directionClick = MultiActionLambda2(slots, language, swipeToggles, editor, onSlotEdit)
                DirectionPad(
                    Modifier.fillMaxWidth().aspectRatio(slotSize).padding(16.dp),
                    labelColor,
                    directionClick
                )
            }
            Spacer(Modifier.height(16.dp))

            Text(
                text = stringResource(R.string.key_editor_subkeys_section),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurface,
                style = LorriTecType.titleSection
            )
            Spacer(Modifier.height(8.dp))
            // Chips follow the order of `slots`; an empty list leaves only the section heading.
            // Each chip gets its own handler objects built from its slot, alongside the shared
            // state.
            for (slot in slots) {
                val action = SubkeySlotAction(slot, language, swipeToggles, editor, onSlotEdit)
                val cleanupAction = CleanupOrSubkeyAction(slot, language, swipeToggles, editor, onSlotEdit, 1)
                val trySubkeyMemory = MultiActionDispatcher(onSlotAction, 5, slot)
                SubkeySlotChip(slot, action, cleanupAction, trySubkeyMemory)
            }
            Spacer(Modifier.height(16.dp))

            // `actions` is passed straight in as the click handler.
            TextButton(onClick = actions, content = KeyEditorComposables.clearButtonContent)
        }
    }
}
