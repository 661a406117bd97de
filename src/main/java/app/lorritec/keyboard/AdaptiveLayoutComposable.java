/*
 * Works out key width and key gap from the width the constraints scope reports, the keyboard mode,
 * the font scale and the screen flags, then lays out a toolbar slot and a search-bar slot side by
 * side. The fields only carry constructor arguments through to invoke, which does all the work.
 * invoke computes the wide and narrow flags and a key width, and writes them into a KeyMetrics
 * object. It passes the metrics to ToolbarContentLambda and forwards most of the other fields to
 * SearchBarContent. The KeyMetrics object comes from composer.g(), or is created and handed to
 * composer.w() when g() returns the i_2.a_2.a marker.
 */
package app.lorritec.keyboard;

import P.i_2;

import android.content.Context;
import android.content.res.Configuration;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class AdaptiveLayoutComposable implements Function3 {
    public final KeyboardMode layout;
    public final Configuration configuration;
    public final boolean wideScreen;
    public final boolean tallScreen;
    public final float sidePadding;
    public final boolean compact;
    public final ResourceCache colorScheme;
    public final P.c0_2<Boolean> visibleState;
    public final ActionThunk keyState;
    public final boolean contentVisible;
    public final MultiActionThunk multiAction;
    public final Function1<Boolean, kotlin.Unit> onToggle;
    public final P.c0_2 contentState;
    public final boolean textEnabled;
    public final K0.C_2 textDelegate;
    public final P.c0_2<SelectionState> previewModeState;
    public final f0.r_2 typography;
    public final boolean styled;
    public final ActionDispatcher3 actionDispatcher3;
    public final String label;
    public final TabType tabType;
    public final List<FeatureFlag> tabEntries;
    public final Integer selectedIndex;
    public final boolean showHints;
    public final boolean secondaryEnabled;
    public final app.practice.Beat beat;
    public final P.c0_2<Integer> countState;
    public final x0.C0_2 textFieldValue;
    public final P.a0_2 primaryIndexState;
    public final DeferredAction deferredAction;
    public final ActionDispatcher2 actionDispatcher2;
    public final P.c0_2<Boolean> expandedState;
    public final P.c0_2<TabType> tabState;
    public final Context context;
    public final P.c0_2 overlayState;
    public final P.c0_2<LauncherTipFlash> contentStatusState;
    public final LauncherTipsStore tipsStore;
    public final P.c0_2<Boolean> dialogVisibleState;
    public final P.a0_2 secondaryIndexState;
    public final P.c0_2 resultState;

    /**
     * Each argument goes into the field of the same name. The parameter order is not the field
     * order: the float comes first and the eight booleans come last, so call sites must follow
     * this signature exactly.
     */
    public AdaptiveLayoutComposable(float sidePadding, K0.C_2 textDelegate, P.a0_2 primaryIndexState, P.a0_2 secondaryIndexState, P.c0_2 visibleState, P.c0_2 contentState, P.c0_2 previewModeState, P.c0_2 countState, P.c0_2 expandedState, P.c0_2 tabState, P.c0_2 overlayState, P.c0_2 contentStatusState, P.c0_2 dialogVisibleState, P.c0_2 resultState, Function1 onToggle, Context context, Configuration configuration, ResourceCache colorScheme, MultiActionThunk multiAction, DeferredAction deferredAction, ActionThunk keyState, ActionDispatcher2 actionDispatcher2, ActionDispatcher3 actionDispatcher3, KeyboardMode layout, TabType tabType, LauncherTipsStore tipsStore, f0.r_2 typography, Integer selectedIndex, String label, List tabEntries, x0.C0_2 textFieldValue, app.practice.Beat beat, boolean wideScreen, boolean tallScreen, boolean compact, boolean contentVisible, boolean textEnabled, boolean styled, boolean showHints, boolean secondaryEnabled) {
        this.layout = layout;
        this.configuration = configuration;
        this.wideScreen = wideScreen;
        this.tallScreen = tallScreen;
        this.sidePadding = sidePadding;
        this.compact = compact;
        this.colorScheme = colorScheme;
        this.visibleState = visibleState;
        this.keyState = keyState;
        this.contentVisible = contentVisible;
        this.multiAction = multiAction;
        this.onToggle = onToggle;
        this.contentState = contentState;
        this.textEnabled = textEnabled;
        this.textDelegate = textDelegate;
        this.previewModeState = previewModeState;
        this.typography = typography;
        this.styled = styled;
        this.actionDispatcher3 = actionDispatcher3;
        this.label = label;
        this.tabType = tabType;
        this.tabEntries = tabEntries;
        this.selectedIndex = selectedIndex;
        this.showHints = showHints;
        this.secondaryEnabled = secondaryEnabled;
        this.beat = beat;
        this.countState = countState;
        this.textFieldValue = textFieldValue;
        this.primaryIndexState = primaryIndexState;
        this.deferredAction = deferredAction;
        this.actionDispatcher2 = actionDispatcher2;
        this.expandedState = expandedState;
        this.tabState = tabState;
        this.context = context;
        this.overlayState = overlayState;
        this.contentStatusState = contentStatusState;
        this.tipsStore = tipsStore;
        this.dialogVisibleState = dialogVisibleState;
        this.secondaryIndexState = secondaryIndexState;
        this.resultState = resultState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        B.n_2 constraintsScope = (B.n_2) obj;
        i_2 composer = (i_2) obj2;
        int changed = ((Number) obj3).intValue();
        // When the bits under mask 14 are clear, bit 4 is added if composer.F(constraintsScope) is
        // true and bit 2 otherwise, before the skip test below reads them.
        if ((changed & 14) == 0) {
            changed |= composer.F(constraintsScope) ? 4 : 2;
        }
        // The layout is skipped only when the bits under 91 equal 18 and y() is true. For example,
        // changed 16 with F false becomes 18, which can skip. Changed 16 with F true becomes 20,
        // and 20 & 91 = 16, so it lays out.
        if ((changed & 91) == 18 && composer.y()) {
            composer.e();
        } else {
            // maxWidth drives both the wide and narrow thresholds and the width step of the
            // modifier below.
            float maxWidth = constraintsScope.b();
            KeyboardMode keyboardMode = KeyboardMode.STACKED;
            // Only STACKED can be wide or narrow. Wide means at least DriftOnScreenWidth, narrow
            // means below DriftOnScreenHeight. Both flags can be false, and both are true only if
            // DriftOnScreenHeight exceeds DriftOnScreenWidth and maxWidth falls between them.
            boolean wide = this.layout == keyboardMode && Float.compare(maxWidth, LauncherUiKt.DriftOnScreenWidth) >= 0;
            boolean narrow = this.layout == keyboardMode && Float.compare(maxWidth, LauncherUiKt.DriftOnScreenHeight) < 0;
            // The first match wins. Font scale of 1.8 or more, or narrow, gives 96. wideScreen, or
            // tallScreen with screenHeightDp under 480, gives 112. Anything else gives 136.
            // Example: fontScale 1.0, not narrow, not wideScreen, tallScreen with height 400 gives
            // 112; the same case with height 600 gives 136.
            float keyWidth = this.configuration.fontScale >= 1.8f ? 96 : (narrow ? 96 : (this.wideScreen || (this.tallScreen && this.configuration.screenHeightDp < 480)) ? 112 : 136);
            // The KeyMetrics lookup sits between the composer.f and composer.C calls. The two must
            // stay paired around it.
            composer.f(472048237);
            Object remembered = composer.g();
            if (remembered == i_2.a_2.a) {
                remembered = new KeyMetrics();
                composer.w(remembered);
            }
            KeyMetrics keyMetrics = (KeyMetrics) remembered;
            composer.C();
            // While typing, the last measured metrics are kept
            if (this.layout != KeyboardMode.TYPING) {
                keyMetrics.keyWidth = keyWidth;
                // A gap of 24 needs wide, which needs STACKED, so any other mode that reaches here
                // gets 8.
                keyMetrics.keyGap = wide ? 24 : 8;
            }
            // Width and gap are read back from keyMetrics, not from the locals, because in TYPING
            // mode the locals were never stored.
            float width = keyMetrics.keyWidth;
            float gap = keyMetrics.keyGap;
            float spacing = 24;
            // maxWidth is applied inside the chain and sidePadding around it. Each of those two
            // calls passes 0.0F as its second value.
            androidx.compose.ui.e_2 modifier = androidx.compose.foundation.layout.e_2.h(androidx.compose.foundation.layout.f_2.h(A.r_2.A(androidx.compose.foundation.layout.f_2.d(androidx.compose.ui.e_2.a_2.e, 1.0F), A.r_2.w(composer)), maxWidth, 0.0F, 2), this.sidePadding, 0.0F, 2);
            // The toolbar gets only the key metrics, compact, tallScreen, colours, visibility and
            // key state. The search bar gets the wide flag computed here plus every remaining
            // field, so a new constructor field must be threaded into one of these two calls to
            // reach the UI.
            LauncherUiKt.SideBySideLayout(this.layout, spacing, modifier, X.c_2.b(composer, -2044867872, new ToolbarContentLambda(this.compact, this.tallScreen, width, gap, this.colorScheme, this.visibleState, this.keyState)), X.c_2.b(composer, -217368833, new SearchBarContent(
                    this.contentVisible, this.layout, this.compact, wide, this.multiAction, this.onToggle, this.contentState, this.textEnabled, this.textDelegate, this.previewModeState, this.typography, this.styled, this.actionDispatcher3,
                    this.label, this.tabType, this.tabEntries, this.selectedIndex, this.showHints, this.secondaryEnabled, this.beat, this.countState, this.textFieldValue, this.primaryIndexState, this.deferredAction, this.actionDispatcher2,
                    this.expandedState, this.tabState, this.context, this.overlayState, this.contentStatusState, this.tipsStore, this.dialogVisibleState, this.secondaryIndexState, this.resultState
            )), composer, 27696);
        }
        return kotlin.Unit.INSTANCE;
    }
}
