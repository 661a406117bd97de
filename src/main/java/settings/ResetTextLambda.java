/*
 * Shows one of two string resources through I5.b, chosen by the enabled flag captured at
 * construction. Resource 2131820846 is used when enabled is true and 2131820858 when it is false.
 * When the skip test on the mask holds, only composer.e() runs.
 */
package settings;

import N.I5;
import kotlin.jvm.functions.Function2;

public final class ResetTextLambda implements Function2 {

    public final boolean enabled;

    public ResetTextLambda(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        P.i_2 composer = (P.i_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        if (((changed & 11) != 2 || !composer.y())) {
            int textRes = 2131820846;
            if (!enabled) {
                textRes = 2131820858;
            }
            // The text is resolved with B0.d_2.B and the composer. The remaining arguments are
            // zero, null or false, with 131070 as the last mask.
            I5.b(B0.d_2.B(composer, textRes), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        } else {
            composer.e();
        }

        return kotlin.Unit.INSTANCE;
    }
}
