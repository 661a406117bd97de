/*
 * Adapts the launcher's top bar and practice bubble to the names KeyboardScreenContent uses, and
 * carries that screen's states and actions into the adaptive layout. KeyboardScreenBody is built
 * with every state and action, then invoked inside a BoxWithConstraints, where it hands them all
 * to AdaptiveLayoutComposable in one call. It keeps no state of its own, so every read and write
 * goes through the MutableState objects it was given.
 */
package app.lorritec.keyboard

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

/** The launcher's "open the settings" action as KeyboardScreenContent names it. */
typealias KeyboardConfigDispatcher = DeferredAction

/** LauncherTopBar as KeyboardScreenContent calls it: the pill shown and expanded, the gutter, settings and pill actions. */
@Composable
fun CustomizationScreen(showPill: Boolean, expandedPill: Boolean, gutter: Dp, onOpenSettings: ActionDispatcher2, onPillClick: ActionThunk) =
    LauncherTopBar(showPill, expandedPill, gutter, { onOpenSettings() }, { onPillClick() })

/** The practice bubble in the typing row of KeyboardScreenContent, [compact] while typing. */
@Composable
fun ComponentHost(compact: Boolean) = PracticeBubble(compact)

/**
 * KeyboardScreenContent's body: the launcher's adaptive layout (AdaptiveLayoutComposable) run in the box's constraints
 * scope, with the same states and actions in its constructor's order.
 */
@Suppress("UNCHECKED_CAST")
class KeyboardScreenBody(
    val spacing: Dp,
    val textStyle: K0.C_2,
    val indexState: MutableIntState,
    val heightState: MutableIntState,
    val flagState: MutableState<Boolean>,
    val visibilityState: MutableState<StateHolder>,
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
    val isWide: Boolean,
    val isCompact: Boolean,
    val isExpanded: Boolean,
    val isEnabled: Boolean,
    val isDark: Boolean,
    val isReadOnly: Boolean,
    val isSelected: Boolean,
    val isHighlighted: Boolean,
) {
    // Runs in the box's constraints scope and must be called during composition, since it takes
    // the current composer.
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Wraps onToggle as an untyped one-argument function, the form AdaptiveLayoutComposable
        // takes; the argument must be a Boolean or the cast below fails.
        val toggle = object : Function1<Any?, Any?> {
            override fun invoke(checked: Any?): Any? {
                onToggle(checked as Boolean)
                // Unit is returned because the untyped function must give back a value; onToggle's
                // own result is dropped.
                return Unit
            }
        }
        // The Dp goes as its raw float, and each MutableState and MutableIntState is cast to the
        // layout's state types. The actions go as menuState, keyboardConfig, toolbarState,
        // inputState, then suggestions, which differs from their order in the constructor.
        AdaptiveLayoutComposable(
            spacing.value, textStyle, indexState as P.a0_2, heightState as P.a0_2, flagState as P.c0_2<*>,
            visibilityState as P.c0_2<*>, selectionState as P.c0_2<*>, cursorState as P.c0_2<*>, isVisibleState as P.c0_2<*>,
            tabState as P.c0_2<*>, scrollState as P.c0_2<*>, pageState as P.c0_2<*>, isLoadingState as P.c0_2<*>,
            bodyState as P.c0_2<*>, toggle, context, configuration, settings, menuState, keyboardConfig, toolbarState,
            inputState, suggestions, mode, tab, layout, focusRequester, maxLines, text, items, colors, textField,
            isWide, isCompact, isExpanded, isEnabled, isDark, isReadOnly, isSelected, isHighlighted,
        ).invoke(scope, androidx.compose.runtime.ComposerImpl.current() as P.i_2, 0)
    }
}
