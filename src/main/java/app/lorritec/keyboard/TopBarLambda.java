/*
 * Singleton three-argument lambda that, unless the mask-0x51 check against 16 and ctx.y() allow
 * skipping, passes the String B0.d_2.B returns for a fixed id to N.I5.b. The remaining arguments
 * are default values.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function3;

public final class TopBarLambda implements Function3 {

    public static final TopBarLambda INSTANCE = new TopBarLambda();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        B.y0_2 parcel = (B.y0_2) scope;
        P.i_2 ctx = (P.i_2) composer;
        int $changed = ((Number) changed).intValue();
        if (($changed & 0x51) != 16 || !ctx.y()) {
            N.I5.b(B0.d_2.B(ctx, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ctx, 0, 0, 131070);
        } else {
            ctx.e();
        }
        return kotlin.Unit.INSTANCE;
    }
}
