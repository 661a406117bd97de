/*
 * Sets the captured state holder to false each time it is invoked, whatever the kind, and returns
 * Unit.
 */
package settings;

import kotlin.jvm.functions.Function0;

public final class ResetFlagLambda implements Function0 {

    public final int kind;

    public final P.c0_2 flag;

    public ResetFlagLambda(P.c0_2 flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                (flag).setValue(false);
                return kotlin.Unit.INSTANCE;
            default:
                (flag).setValue(false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
