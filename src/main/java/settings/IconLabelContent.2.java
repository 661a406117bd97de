package settings;

import B0.d_2;
import N.I5;
import B.y0_2;
import P.i_2;
import Y3.q_2;
import J3.o_2;
import i4.C_2;

public final class IconLabelContent implements q_2 {
    public static final IconLabelContent INSTANCE = new IconLabelContent();

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedFlags) {
        y0_2 layoutScope = (y0_2) scope;
        i_2 composer = (i_2) composerArg;
        if ((((Number) changedFlags).intValue() & 0x51) == 16 && composer.y()) {
            composer.e();
        } else {
            // Unlike the other rows, this passes C_2.m(12) as the fourth argument, together with
            // 3072 and a final 131062 instead of 131070.
            I5.b(d_2.B(composer, 2131822809), null, 0L, C_2.m(12), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131062);
        }
        return o_2.a;
    }
}
