/*
 * Singleton two-argument function over a composer and an int flags value; unless the flags test
 * below passes, it hands the string from B0.d_2.B to N.I5.b with default arguments.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class BodyContent implements Function2 {
    public static final BodyContent INSTANCE = new BodyContent();

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        i_2 composer = (i_2) composerArg;
        // The short path needs bits 0, 1 and 3 of the flags to read exactly 2 and composer.y() to
        // be true. For example, flags 6 gives 6 & 11 = 2, while flags 3 gives 3 and always reaches
        // the else branch.
        if ((((Number) flagsArg).intValue() & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            N.I5.b(B0.d_2.B(composer, 2131822542), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
