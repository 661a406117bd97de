package app.lorritec.keyboard;

import P.i_2;

public final class TitleContent implements Y3.q_2 {
    public static final TitleContent INSTANCE = new TitleContent();

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object flagsArg) {
        B.y0_2 scope = (B.y0_2) scopeArg;
        i_2 composer = (i_2) composerArg;
        // Only bits under mask 81 are tested. Flags 16 and 18 both give 16, while 17 gives 17 and
        // always emits the text.
        if ((((Number) flagsArg).intValue() & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            N.I5.b(B0.d_2.B(composer, 2131821783), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return J3.o_2.a;
    }
}
