package app.lorritec.keyboard;

import P.i_2;

public final class SubtitleContent implements Y3.q_2 {
    public static final SubtitleContent INSTANCE = new SubtitleContent();

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object flagsArg) {
        B.y0_2 scope = (B.y0_2) scopeArg;
        i_2 composer = (i_2) composerArg;
        // Mask 81 keeps only some bits. Flags 16 or 18 yield 16 and may skip, while any flags
        // yielding another value always emit the text.
        if ((((Number) flagsArg).intValue() & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            N.I5.b(B0.d_2.B(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return J3.o_2.a;
    }
}
