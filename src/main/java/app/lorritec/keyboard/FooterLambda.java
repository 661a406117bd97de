/*
 * Singleton three-argument lambda that, unless skipped, passes a String from a fixed id to N.I5.b.
 * With it go a padded modifier, the colour field s of one value read through ctx.n, and the style
 * field k of another.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function3;

public final class FooterLambda implements Function3 {

    public static final FooterLambda INSTANCE = new FooterLambda();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        C.c_2 parcel = (C.c_2) scope;
        P.i_2 ctx = (P.i_2) composer;
        int $changed = ((Number) changed).intValue();
        // This three-argument form compares $changed under mask 0x51 with 16, where the
        // two-argument lambdas compare mask 0xb with 2.
        if (($changed & 0x51) != 16 || !ctx.y()) {
            String text = B0.d_2.B(ctx, 2131822587);
            N.O5 style = (N.O5) ctx.n(N.P5.a_4);
            E0.B_2 baseStyle = style.k;
            N.U0_2 scheme = (N.U0_2) ctx.n(N.V0_2.a_4);
            long color = scheme.s;
            androidx.compose.ui.e_2 modifier = androidx.compose.foundation.layout.e_2.h(androidx.compose.ui.e_2.a_2.e, 0.0f, 12, 1);
            N.I5.b(text, modifier, color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, baseStyle, ctx, 48, 0, 65528);
        } else {
            ctx.e();
        }
        return kotlin.Unit.INSTANCE;
    }
}
