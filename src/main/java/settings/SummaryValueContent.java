/*
 * Three-argument content lambda, stored in SettingsComposables4.ellipsisContent, whose code is
 * identical to SummaryContent: id 2131821766 through d_2.B and field w of the U0_2 from
 * composer.n(V0_2.a_4).
 */
package settings;

import B0.d_2;
import N.U0_2;
import N.V0_2;
import N.I5;
import B.y0_2;
import P.i_2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class SummaryValueContent implements Function3 {
    public static final SummaryValueContent INSTANCE = new SummaryValueContent();

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedFlags) {
        // scope must be a y0_2 or this cast throws ClassCastException.
        y0_2 layoutScope = (y0_2) scope;
        i_2 composer = (i_2) composerArg;
        if ((((Number) changedFlags).intValue() & 0x51) == 16 && composer.y()) {
            composer.e();
        } else {
            I5.b(d_2.B(composer, 2131821766), null, ((U0_2) composer.n(V0_2.a_4)).w, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
        }
        return Unit.INSTANCE;
    }
}
