/*
 * Forwards an integer layout id to GestureLabKt.advanceHole together with the six values captured
 * at construction, always passing true as the final argument. Nothing is kept between calls, so
 * each invoke is an independent call with the same captured context.
 */
package app.lorritec.keyboard;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ApplyLayoutHandler implements Function1 {

    public final y.u0_2 host;
    public final n4.f_2 layoutSource;
    public final P.a0_2 layoutSpec;
    public final P.a0_2 layoutTarget;
    public final boolean animate;
    public final Context context;

    public ApplyLayoutHandler(y.u0_2 host, n4.f_2 layoutSource, P.a0_2 layoutSpec, P.a0_2 layoutTarget, boolean animate, Context context) {
        this.host = host;
        this.layoutSource = layoutSource;
        this.layoutSpec = layoutSpec;
        this.layoutTarget = layoutTarget;
        this.animate = animate;
        this.context = context;
    }

    @Override
    public final Object invoke(Object p1) {

        // The argument must be a boxed Integer; any other type fails here with ClassCastException.
        int targetLayoutId = (Integer) p1;
        n4.f_2 layoutSource = this.layoutSource;
        P.a0_2 layoutSpec = this.layoutSpec;
        P.a0_2 layoutTarget = this.layoutTarget;
        boolean animate = this.animate;
        Context context = this.context;

        GestureLabKt.advanceHole(host, layoutSource, layoutSpec, layoutTarget, animate, context, targetLayoutId, true);
        return Unit.INSTANCE;
    }
}
