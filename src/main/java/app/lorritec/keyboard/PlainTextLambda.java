/*
 * Emits one text line from the constant 2131822504, with a null style and 131070 as the last
 * argument.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class PlainTextLambda implements Function2 {
    public static final PlainTextLambda INSTANCE = new PlainTextLambda();

    @Override
    public final Object invoke(Object p1, Object p2) {
        i_2 composer = (i_2) p1;
        // Here the mask is 11 and the value 2. A second argument of 2 or 6 skips when composer.y()
        // is true, while 3 always emits.
        if ((((Number) p2).intValue() & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            N.I5.b(B0.d_2.B(composer, 2131822504), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
