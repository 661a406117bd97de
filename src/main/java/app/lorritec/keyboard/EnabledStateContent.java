/*
 * Two-argument function over a composer and flags that, outside the flags short path, remembers a
 * StateResetAction2 built from the held boolean state. It passes that action as the first argument
 * to N.k0_2.d together with ComposableSingletons2.buttonContent.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class EnabledStateContent implements Function2 {
    public final P.c0_2<Boolean> enabledState;

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        i_2 composer = (i_2) composerArg;
        if ((((Number) flagsArg).intValue() & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            composer.f(84101844);
            P.c0_2<Boolean> mutableState = this.enabledState;
            boolean changed = composer.F(mutableState);
            Object remembered = composer.g();
            // The action is rebuilt only when composer.F reports the state object changed or
            // composer.g still returns i_2.a_2.a; the new one is stored through composer.w, and
            // otherwise the stored instance is reused.
            if (changed || remembered == i_2.a_2.a) {
                remembered = new StateResetAction2(mutableState, 4);
                composer.w(remembered);
            }
            Function0 onClick = (Function0) remembered;
            composer.C();
            N.k0_2.d(onClick, null, false, null, null, null, null, ComposableSingletons2.buttonContent, composer, 805306368, 510);
        }
        return kotlin.Unit.INSTANCE;
    }

    public EnabledStateContent(P.c0_2<Boolean> mutableState) {
        this.enabledState = mutableState;
    }
}
