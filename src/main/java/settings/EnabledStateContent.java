/*
 * Content lambda over a Boolean c0_2 state that takes a StateResetAction bound to that state from
 * the composer, or builds one, and passes it to k0_2.d together with
 * SettingsComposables5.lambda13.
 */
package settings;

import P.i_2;
import P.c0_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import N.k0_2;
import popover.subkeyassign.StateResetAction;

public final class EnabledStateContent implements Function2 {
    public final c0_2<Boolean> state;

    public EnabledStateContent(c0_2<Boolean> state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedFlags) {
        i_2 composer = (i_2) composerArg;
        if ((((Number) changedFlags).intValue() & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            // Remember the click action across recompositions.
            composer.f(-152944435);
            Object cached = composer.g();
            // The comparison with i_2.a_2.a is by identity: only on a match is
            // StateResetAction(state, 5) built and handed to composer.w; any other value is cast
            // to Function0 and used as is.
            if (cached == i_2.a_2.a) {
                cached = new StateResetAction(state, 5);
                composer.w(cached);
            }
            Function0 action = (Function0) cached;
            composer.C();
            k0_2.d(action, null, false, null, null, null, null, SettingsComposables5.lambda13, composer, 805306374, 510);
        }
        return Unit.INSTANCE;
    }
}
