/*
 * Callback that forwards its six captured values, the composer and flags from B0.d_2.D(73) to
 * LayoutManagerScreenKt.AdaptiveLayoutHost.
 */
package app.lorritec.keyboard;

import P.i_2;

import settings.SettingsActionHandler;

import java.util.List;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class KeyboardSetupLambda implements Function2 {
    public final List items;
    public final String[] names;
    public final Function0 onDone;
    public final SwitchAction state;
    public final SettingsActionHandler scope;
    public final ObserverHost callbacks;

    public KeyboardSetupLambda(List items, String[] names, Function0 onDone, SwitchAction state, SettingsActionHandler scope, ObserverHost callbacks, int changed) {
        this.items = items;
        this.names = names;
        this.onDone = onDone;
        this.state = state;
        this.scope = scope;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        ((Integer) obj2).intValue();
        // The flags come from the constant 73 on every call. The second argument only needs to be
        // an Integer, or the cast above throws ClassCastException.
        int flags = B0.d_2.D(73);
        LayoutManagerScreenKt.AdaptiveLayoutHost(this.items, this.names, this.onDone, this.state, this.scope, this.callbacks, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
