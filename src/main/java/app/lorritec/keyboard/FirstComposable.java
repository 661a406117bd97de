/*
 * Two-argument composable body that calls N.I5.b with the value of B0.d_2.B(composer, 2131822087).
 * It passes null where the other numbered composables pass LorriTecType.INSTANCE.getLabel().
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class FirstComposable implements Function2 {
    public static final FirstComposable instance = new FirstComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        // The mask is 11 (bits 0, 1 and 3), and the taken value is 2. For example, 6 & 11 gives 2
        // and takes composer.e(), while 3 & 11 gives 3 and makes the call.
        if (((((Number) obj2).intValue() & 11) == 2) && composer.y()) {
            composer.e();
        } else {
            // The trailing constant 131070 differs from the 65534 used by the three-argument
            // variants.
            N.I5.b(B0.d_2.B(composer, 2131822087), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
