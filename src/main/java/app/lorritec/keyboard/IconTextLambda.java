/*
 * Emits one line of text in LorriTecType's label style, with P0.h_2(3) and 65022 among its
 * arguments. After the text it makes two further calls, which take the values 4 and 18. None of
 * this runs when the skip check below holds.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function3;

public final class IconTextLambda implements Function3 {
    public static final IconTextLambda INSTANCE = new IconTextLambda();

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        B.y0_2 scope = (B.y0_2) p1;
        i_2 composer = (i_2) p2;
        // For example, a third argument of 16 gives 16 & 81 = 16, so if composer.y() is also true,
        // only composer.e() runs. An argument of 17 gives 17 and goes on to emit.
        if ((((Number) p3).intValue() & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            String string = B0.d_2.B(composer, 2131822482);
            E0.B_2 textStyle = LorriTecType.INSTANCE.getLabel();
            N.I5.b(string, null, 0L, 0L, null, null, 0L, null, new P0.h_2(3), 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65022);
            p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.o(androidx.compose.ui.e_2.a_2.e, 4));
            N.G1_2.b(P2.e_2.b(), null, androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, 18), 0L, composer, 432, 8);
        }
        return kotlin.Unit.INSTANCE;
    }
}
