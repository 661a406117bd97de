/*
 * Function0 that resets a shared state holder, chosen by a fixed selector. Selector 0 delegates to
 * LauncherActivityOnCreate11.clearFlag and returns its result.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class StateResetAction3 implements Function0 {
    public final int selector;
    public final P.c0_2 state;

    public StateResetAction3(P.c0_2 mutableState, int selector) {
        this.selector = selector;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // The only branch whose return value is not fixed at kotlin.Unit.INSTANCE.
                return LauncherActivityOnCreate11.clearFlag(state);
            case 1:
                // Selectors 1, 2 and any other value all do the same thing: write null into the
                // state and return Unit.
                state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 2:
                state.setValue(null);
                return kotlin.Unit.INSTANCE;
            default:
                state.setValue(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
