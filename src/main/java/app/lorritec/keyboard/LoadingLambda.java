/*
 * Singleton lambda that, unless the mask-0xb check and ctx.y() allow skipping, calls N.G1_2.b with
 * L.v_2.a() and fixed arguments; otherwise it calls ctx.e().
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;

public final class LoadingLambda implements Function2 {

    public static final LoadingLambda INSTANCE = new LoadingLambda();

    @Override
    public Object invoke(Object composer, Object changed) {
        P.i_2 ctx = (P.i_2) composer;
        int $changed = ((Number) changed).intValue();
        if (($changed & 0xb) != 2 || !ctx.y()) {
            N.G1_2.b(L.v_2.a(), null, null, 0L, ctx, 48, 12);
        } else {
            ctx.e();
        }
        return kotlin.Unit.INSTANCE;
    }
}
