/*
 * Callback that forwards its six captured values, the composer and flags from B0.d_2.D(577) to
 * LayoutManagerScreenKt.LayoutItemMenu. It has the same shape as KeyboardSetupLambda but a
 * different target and constant.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.prefs.LayoutsPreference;

import java.util.List;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class LayoutSetupLambda implements Function2 {
    public final LayoutsPreference.LayoutEntry layoutsPreference;
    public final LanguageResolver settingsState;
    public final List items;
    public final ParamsHolder paramsHolder;
    public final Function0 onDismiss;
    public final LayoutPrefUpdater callbacks;

    public LayoutSetupLambda(LayoutsPreference.LayoutEntry layoutsPreference, LanguageResolver settingsState, List items, ParamsHolder paramsHolder, Function0 onDismiss, LayoutPrefUpdater callbacks, int changed) {
        this.layoutsPreference = layoutsPreference;
        this.settingsState = settingsState;
        this.items = items;
        this.paramsHolder = paramsHolder;
        this.onDismiss = onDismiss;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        i_2 composer = (i_2) o1;
        // The second argument must be an Integer; the flags passed on always come from 577, not
        // from this value.
        int intValue = ((Integer) o2).intValue();
        int flags = B0.d_2.D(577);
        LayoutManagerScreenKt.LayoutItemMenu(this.layoutsPreference, this.settingsState, this.items, this.paramsHolder, this.onDismiss, this.callbacks, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
