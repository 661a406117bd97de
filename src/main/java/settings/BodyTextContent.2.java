package settings;

import N.I5;
import P.i_2;
import Y3.p_2;
import J3.o_2;
import app.lorritec.keyboard.theme.LorriTecType;

public final class BodyTextContent implements p_2 {
    public static final BodyTextContent INSTANCE = new BodyTextContent();

    @Override
    public final Object invoke(Object composerArg, Object changedFlags) {
        i_2 composer = (i_2) composerArg;
        if ((((Number) changedFlags).intValue() & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            // This passes a literal string rather than a d_2.B lookup, with 6 instead of 0 in the
            // first slot after composer.
            I5.b("hgn", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getBody(), composer, 6, 0, 65534);
        }
        return o_2.a;
    }
}
