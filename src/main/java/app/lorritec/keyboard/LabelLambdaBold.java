/*
 * Emits one text line from the constant 2131822505 in LorriTecType's label style. LabelLambdaWide
 * passes exactly the same arguments.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function3;

public final class LabelLambdaBold implements Function3 {
    public static final LabelLambdaBold INSTANCE = new LabelLambdaBold();

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        B.y0_2 scope = (B.y0_2) p1;
        i_2 composer = (i_2) p2;
        // With a third argument of 17, 17 & 81 = 17, which is not 16, so the text is emitted
        // whatever composer.y() would return.
        if ((((Number) p3).intValue() & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            N.I5.b(B0.d_2.B(composer, 2131822505), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getLabel(), composer, 0, 0, 65534);
        }
        return kotlin.Unit.INSTANCE;
    }
}
