/*
 * Lays out the keyboard screen as a column inside the padding it is given: a customization header,
 * an optional typing indicator row, and a body that fills the rest. Only visibilityState,
 * isExpanded, isEnabled and mode are read here, to decide what the header receives and whether the
 * indicator shows. All forty fields are passed on to KeyboardScreenBody, and inputState,
 * toolbarState and spacing also go to the header.
 */
package app.lorritec.keyboard

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Scaffold content of the keyboard screen: the header, the typing indicator and the screen body.
 */
class KeyboardScreenContent(
    val spacing: Dp,
    val textStyle: K0.C_2,
    val indexState: MutableIntState,
    val heightState: MutableIntState,
    val visibilityState: MutableState<StateHolder>,
    val flagState: MutableState<Boolean>,
    val selectionState: MutableState<SelectionState>,
    val cursorState: MutableState<Int>,
    val isVisibleState: MutableState<Boolean>,
    val tabState: MutableState<TabType>,
    val scrollState: MutableState<Any?>,
    val pageState: MutableState<LauncherTipFlash>,
    val isLoadingState: MutableState<Boolean>,
    val bodyState: MutableState<Any?>,
    val onToggle: (Boolean) -> Unit,
    val context: Context,
    val configuration: Configuration,
    val settings: ResourceCache,
    val menuState: MultiActionThunk,
    val inputState: ActionDispatcher2,
    val toolbarState: ActionThunk,
    val keyboardConfig: KeyboardConfigDispatcher,
    val suggestions: ActionDispatcher3,
    val mode: KeyboardMode,
    val tab: TabType,
    val layout: LauncherTipsStore,
    val focusRequester: f0.r_2,
    val maxLines: Int?,
    val text: String,
    val items: List<FeatureFlag>,
    val colors: x0.C0_2,
    val textField: z2.l_2,
    val isExpanded: Boolean,
    val isEnabled: Boolean,
    val isWide: Boolean,
    val isCompact: Boolean,
    val isDark: Boolean,
    val isReadOnly: Boolean,
    val isSelected: Boolean,
    val isHighlighted: Boolean,
) : Any() {
    /**
     * Reads visibilityState.value during composition, so a change to it recomposes this content
     * and can add or remove the indicator row.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
        ) {
            // The header gets the inverse of isExpanded and a flag that is true only while visible
            // and not enabled. For example, visible with isEnabled false gives true, and isEnabled
            // true gives false whatever the visibility.
            CustomizationScreen(
                !isExpanded,
                visibilityState.value.isVisible() && !isEnabled,
                spacing,
                inputState,
                toolbarState,
            )
            // Typing indicator row, only while typing
            if (mode == KeyboardMode.TYPING && visibilityState.value.isVisible()) {
                // The row also needs visibilityState to be visible, so in TYPING mode with a
                // hidden state no row is drawn. Its horizontal padding uses the same spacing that
                // the header and body receive.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = spacing)
                        .padding(top = 20.dp, bottom = 8.dp),
                ) {
                    ComponentHost(true)
                }
            }
            // weight(1f) gives the body whatever height the header and the optional indicator
            // leave, so the body shrinks when the indicator appears.
            BoxWithConstraints(
                modifier = Modifier.weight(1f).fillMaxWidth(),
            ) {
                // The result is invoked with this BoxWithConstraints scope, which exposes the
                // measured constraints to it. Arguments follow the body's parameter order, which
                // differs from this class's field order: flagState comes before visibilityState,
                // and isWide and isCompact come before isExpanded and isEnabled. Neighbours share
                // types, so a misplaced argument would still compile.
                KeyboardScreenBody(
                    spacing,
                    textStyle,
                    indexState,
                    heightState,
                    flagState,
                    visibilityState,
                    selectionState,
                    cursorState,
                    isVisibleState,
                    tabState,
                    scrollState,
                    pageState,
                    isLoadingState,
                    bodyState,
                    onToggle,
                    context,
                    configuration,
                    settings,
                    menuState,
                    inputState,
                    toolbarState,
                    keyboardConfig,
                    suggestions,
                    mode,
                    tab,
                    layout,
                    focusRequester,
                    maxLines,
                    text,
                    items,
                    colors,
                    textField,
                    isWide,
                    isCompact,
                    isExpanded,
                    isEnabled,
                    isDark,
                    isReadOnly,
                    isSelected,
                    isHighlighted,
                )(this)
            }
        }
    }
}
