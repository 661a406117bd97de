// Stand-in for a lambda class of Jetpack Compose's platform code under its shortened compiled-form name N.i2_2:
// kind 1 is the block the accessibility delegate observes for a scroll scope, which hands the scope to the
// delegate's scroll-event handler (x0.r_2.T).
package N;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class i2_2 implements Function0<Unit> {
    public final Object a;
    public final int b;
    public final Object c;

    public i2_2(Object a, int kind, Object c) {
        this.a = a;
        this.b = kind;
        this.c = c;
    }

    @Override
    public Unit invoke() {
        if (b == 1) {
            ((x0.r_2) c).T.invoke((x0.z0_2) a);
        }
        return Unit.INSTANCE;
    }
}
