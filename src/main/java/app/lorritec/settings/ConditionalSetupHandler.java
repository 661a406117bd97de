/*
 * Routes a captured setup function and key by a boolean flag. The argument is cast to C0.C_2 and
 * passed to C0.y_2.f. It then goes with the key to C0.y_2.c when $isEnabled is set, or to C0.y_2.d
 * otherwise, with $setup wrapped in a ResourceLambda (built with 3) or a PrivacyDataCallback
 * (built with 1). Returns Unit.
 */
package app.lorritec.settings;

import cylebex.ResourceLambda;
import voice.PrivacyDataCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConditionalSetupHandler implements Function1 {
    public final boolean $isEnabled;
    public final String $key;
    public final Function1 $setup;

    public ConditionalSetupHandler(boolean isEnabled, String key, Function1 setup) {
        this.$isEnabled = isEnabled;
        this.$key = key;
        this.$setup = setup;
    }

    @Override
    public final Object invoke(Object p0) {
        C0.C_2 receiver = (C0.C_2) p0;
        C0.y_2.f(receiver);
        if (this.$isEnabled) {
            C0.y_2.c(receiver, this.$key, new ResourceLambda(3, this.$setup));
        } else {
            C0.y_2.d(receiver, this.$key, new PrivacyDataCallback(1, this.$setup));
        }
        return Unit.INSTANCE;
    }
}
