/*
 * Callback that hands its received C0.C_2 argument and the boolean captured at construction to
 * C0.y_2.j, then returns Unit.
 */
package app.lorritec.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanStateLambda implements Function1 {
    public final boolean enabled;

    public BooleanStateLambda(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Object invoke(Object arg1) {
        C0.C_2 it = (C0.C_2) arg1;
        C0.y_2.j(it, enabled);
        return Unit.INSTANCE;
    }
}
