/*
 * Builds the search bar's composition each time it is invoked with a composer and a change mask,
 * reading the constructor values but never assigning them. Unless the mask test and composer.y()
 * end it early, it emits a leading spacing item chosen from isCompact, layoutMode and the padding
 * flags. It then calls SetupSwap with a SearchBarInnerContent that carries nearly every
 * constructor value, and ends with a trailing spacing item. Between calls the only carried state
 * is what composer stores, such as the wrapped focus callback.
 */
package app.lorritec.keyboard

import android.content.Context

/**
 * expandedState.value must be a StateHolder, because invoke casts it twice. onFocusChanged is
 * passed on both wrapped, for SetupSwap, and unwrapped, to SearchBarInnerContent.
 */
class SearchBarContent(
    val isCompact: Boolean,
    val layoutMode: KeyboardMode,
    val hasStartPadding: Boolean,
    val hasEndPadding: Boolean,
    val searchState: MultiActionThunk,
    val onFocusChanged: (Boolean) -> Any?,
    val expandedState: P.c0_2<*>,
    val isActive: Boolean,
    val inputValue: K0.C_2,
    val suggestions: P.c0_2<SelectionState>,
    val focusRequester: f0.r_2,
    val isReadOnly: Boolean,
    val colors: ActionDispatcher3,
    val query: String,
    val searchMode: TabType,
    val items: List<FeatureFlag>,
    val selectedIndex: Int?,
    val showClear: Boolean,
    val isInteractive: Boolean,
    val focusManager: z2.l_2,
    val selectionIndex: P.c0_2<Int>,
    val textStyle: x0.C0_2,
    val animationProgress: P.a0_2,
    val theme: DeferredAction,
    val shape: ActionDispatcher2,
    val isFocused: P.c0_2<Boolean>,
    val currentMode: P.c0_2<TabType>,
    val context: Context,
    val hintState: P.c0_2<*>,
    val results: P.c0_2<LauncherTipFlash>,
    val layoutConfig: LauncherTipsStore,
    val isExpanded: P.c0_2<Boolean>,
    val scrollOffset: P.a0_2,
    val selection: P.c0_2<*>
) : (P.i_2, Int) -> Unit {
    override fun invoke(composer: P.i_2, changed: Int) {
        // The mask keeps bits 0, 1 and 3. changed = 6 gives 6 and 11 = 2, so the body can be left
        // out when y() is also true. changed = 3 gives 3 and always runs the body.
        if ((changed and 0xb) == 2 && composer.y()) {
            composer.e()
        } else {
            val modifier = androidx.compose.ui.e_2.a_2.e
            val fillModifier = androidx.compose.foundation.layout.f_2.d(modifier, 1.0f)
            composer.f(-483455358)
            val measurePolicy = B.p_2.a(B.b_2.c, b0.b_2.a_2.m, composer)
            composer.f(-1323940314)
            val keyHash = composer.z()
            val localMap = composer.p()
            val nodeFactory = w0.e_2.a_2.b_4
            val materializer = u0.v_2.a(fillModifier)
            if (composer.E() == null) {
                A1.d_2.p()
            }
            composer.x()
            if (composer.o()) {
                composer.H(nodeFactory)
            } else {
                composer.q()
            }
            A2.l_2.B(composer, w0.e_2.a_2.g_4, measurePolicy)
            A2.l_2.B(composer, w0.e_2.a_2.f_4, localMap)
            val keyHashSetter = w0.e_2.a_2.j
            // keyHash goes to D1.v_2.e only when o() is true or the value from g() differs from
            // it, so an unchanged hash is not handed over again.
            if (composer.o() || !(composer.g() == keyHash)) {
                D1.v_2.e(keyHash, composer, keyHash, keyHashSetter)
            }
            J.p0_2.f(0, materializer, P.H0_2(composer), composer, 2058660585)
            val state = expandedState
            val compact = isCompact
            if (!compact) {
                composer.f(2026653225)
                val stacked = KeyboardMode.STACKED
                // Only the non-compact STACKED mode gets a leading item. Its size is 8 without
                // start padding, 24 with start padding but no end padding, and 32 with both.
                if (layoutMode == stacked) {
                    val spacing: Float
                    if (!hasStartPadding) {
                        spacing = 8f
                    } else if (!hasEndPadding) {
                        spacing = 24f
                    } else {
                        spacing = 32f
                    }
                    p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.f(modifier, spacing))
                }
                composer.C()
            } else {
                val posterWidth = PosterWidth
                // Both branches open and close a group, the empty one included, so the group
                // sequence has the same shape whichever way hidesTopSpacer() answers.
                if (!(state.value as StateHolder).hidesTopSpacer()) {
                    composer.f(2027038617)
                    p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.f(modifier, 20f))
                    composer.C()
                } else {
                    composer.f(2027128951)
                    composer.C()
                }
            }
            val posterWidth = PosterWidth
            val panelValue = state.value as StateHolder
            composer.f(-1458620795)
            val focusCallback = onFocusChanged
            val callbackChanged = composer.F(focusCallback)
            var remembered = composer.g()
            // A new E2.m0_2 wrapper is built and stored with w only when F reports onFocusChanged
            // as changed or g() returns P.i_2.a_2.a. Otherwise the stored object is reused, and it
            // must still be a () -> Unit for the cast below.
            if (callbackChanged || remembered === P.i_2.a_2.a) {
                remembered = E2.m0_2(7, focusCallback)
                composer.w(remembered)
            }
            val toggleAction = remembered as () -> Unit
            composer.C()
            val scroll = scrollOffset
            val suggestionState = suggestions
            val colorSet = colors
            val mode = searchMode
            val itemList = items
            val selectionIdx = selectionIndex
            val progress = animationProgress
            val themeAction = theme
            val shapeAction = shape
            val focusedState = isFocused
            val modeState = currentMode
            val hint = hintState
            val resultState = results
            val tipsStore = layoutConfig
            val expandedFlag = isExpanded
            val active = isActive
            val input = inputValue
            val requester = focusRequester
            val readOnly = isReadOnly
            val queryText = query
            val selected = selectedIndex
            val clearVisible = showClear
            val interactive = isInteractive
            val focus = focusManager
            val style = textStyle
            val appContext = context
            val selectionState = selection
            val content = X.c_2.b(composer, 1910201826, SearchBarInnerContent(compact, active, input, suggestionState, requester, readOnly, colorSet, queryText, mode, itemList, selected, clearVisible, interactive, focus, selectionIdx, style, progress, focusCallback, themeAction, shapeAction, focusedState, modeState, appContext, hint, resultState, tipsStore, expandedFlag, scroll, selectionState))
            // The reduce-motion flag is read from context again on every invocation.
            SetupSwap(panelValue, isReduceMotionEnabled(appContext), searchState, toggleAction, content, composer, 24576)
            // The trailing item is 12 in compact mode and 24 otherwise.
            p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.f(modifier, if (compact) 12f else 24f))
            // These closing calls end what was opened at the top of this branch, so their order
            // must stay as it is.
            composer.C()
            composer.D()
            composer.C()
            composer.C()
        }
    }
}
