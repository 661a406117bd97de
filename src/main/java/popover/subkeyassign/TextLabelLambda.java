/*
 * Passes the stored text to I5.b from a Function3 body and ignores its first argument.
 */
package popover.subkeyassign;

import N.I5;
import kotlin.jvm.functions.Function3;

public final class TextLabelLambda implements Function3 {
    public final String text;

    public TextLabelLambda(String str) {
        this.text = str;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changed) {
        P.i_2 composer = (P.i_2) composerArg;
        // Calls only composer.e() when changed & 81 equals 16 and composer.y() holds, for example
        // with changed 16.
        if ((((Number) changed).intValue() & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            I5.b(this.text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
