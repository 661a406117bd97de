/*
 * Content lambda over a Boolean c0_2 state that takes a BooleanStateSetter bound to it from the
 * composer, or builds one, and passes it to k0_2.d with SettingsComposables5.lambda02.
 */
package settings;

import P.i_2;
import P.c0_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import N.k0_2;

public final class StateContent implements Function2 {
    public final c0_2<Boolean> state;

    public StateContent(c0_2<Boolean> state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedFlags) {
        i_2 composer = (i_2) composerArg;
        if ((((Number) changedFlags).intValue() & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            // Remember the click action across recompositions.
            composer.f(-153446039);
            Object cached = composer.g();
            // Only when composer.g() returns i_2.a_2.a, compared by identity, is
            // BooleanStateSetter(state, 4) built and passed to composer.w; other values are cast
            // to Function0 unchanged.
            if (cached == i_2.a_2.a) {
                cached = new BooleanStateSetter(state, 4);
                composer.w(cached);
            }
            Function0 action = (Function0) cached;
            composer.C();
            k0_2.d(action, null, false, null, null, null, null, SettingsComposables5.lambda02, composer, 805306374, 510);
        }
        return Unit.INSTANCE;
    }
}
