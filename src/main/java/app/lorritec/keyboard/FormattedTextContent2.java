/*
 * Two-argument function that, outside the flags short path, builds text through B0.d_2.t from its
 * stored int and hands the result to N.I5.b.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class FormattedTextContent2 implements Function2 {
    public final int value;

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        i_2 composer = (i_2) composerArg;
        if ((((Number) flagsArg).intValue() & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            int value = this.value;
            // The value goes in twice, as a plain argument and as the only element of the array;
            // for value 3 the call gets 3 and {3}.
            N.I5.b(B0.d_2.t(2131689552, value, new Object[]{Integer.valueOf(value)}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }

    public FormattedTextContent2(int value) {
        this.value = value;
    }
}
