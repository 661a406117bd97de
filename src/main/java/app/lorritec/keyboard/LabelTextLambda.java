/*
 * Emits one text line from the constant 2131822518 in LorriTecType's label style. Unlike most of
 * the label lambdas, it passes P0.h_2(3) and ends with 65022 rather than 65534, as IconTextLambda
 * does.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function3;

public final class LabelTextLambda implements Function3 {
    public static final LabelTextLambda INSTANCE = new LabelTextLambda();

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        B.y0_2 scope = (B.y0_2) p1;
        i_2 composer = (i_2) p2;
        // Uses the same skip rule as the other label lambdas: the masked value must be 16 and
        // composer.y() must be true.
        if ((((Number) p3).intValue() & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            String string = B0.d_2.B(composer, 2131822518);
            E0.B_2 textStyle = LorriTecType.INSTANCE.getLabel();
            N.I5.b(string, null, 0L, 0L, null, null, 0L, null, new P0.h_2(3), 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65022);
        }
        return kotlin.Unit.INSTANCE;
    }
}
