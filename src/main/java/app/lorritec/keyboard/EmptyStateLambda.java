/*
 * Singleton lambda that, unless the mask-0xb check and ctx.y() allow skipping, passes the String
 * B0.d_2.B returns for a fixed id to N.I5.b. The remaining arguments are zero, null and false
 * defaults.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function2;

public final class EmptyStateLambda implements Function2 {

    public static final EmptyStateLambda INSTANCE = new EmptyStateLambda();

    @Override
    public Object invoke(Object composer, Object changed) {
        P.i_2 ctx = (P.i_2) composer;
        int $changed = ((Number) changed).intValue();
        if (($changed & 0xb) != 2 || !ctx.y()) {
            N.I5.b(B0.d_2.B(ctx, 2131822594), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ctx, 0, 0, 131070);
        } else {
            ctx.e();
        }
        return kotlin.Unit.INSTANCE;
    }
}
