/*
 * Two composable text bodies behind one Function2. Variant 0 passes the text directly to I5.b, and
 * any other variant passes the result of B0.d_2.A with the text as its one format argument.
 */
package popover.subkeyassign;

import N.I5;
import kotlin.jvm.functions.Function2;

public final class TextLambda implements Function2 {
    public final int variant;
    public final String text;

    public TextLambda(String text, int variant) {
        this.variant = variant;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.variant) {
            case 0: {
                P.i_2 composer = (P.i_2) composerArg;
                // Only composer.e() runs when changed & 11 equals 2 and composer.y() is true; 2 or
                // 6 can match, while 3 never does.
                if ((((Number) changed).intValue() & 11) == 2 && composer.y()) {
                    composer.e();
                } else {
                    I5.b(this.text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                P.i_2 composer = (P.i_2) composerArg;
                if ((((Number) changed).intValue() & 11) == 2 && composer.y()) {
                    composer.e();
                } else {
                    // Unlike variant 0, this call also passes the values 2, 1 and 3120 in the
                    // arguments that are zero there.
                    I5.b(B0.d_2.A(2131822582, new Object[]{this.text}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 2,
                            false, 1, 0, null, composer, 0, 3120, 120830);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
