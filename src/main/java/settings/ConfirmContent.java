/*
 * Confirm half of the pair held in DialogComposables: a three-argument lambda that passes I5.b the
 * d_2.B result for id 2131823228 unless the flag check diverts to composer.e().
 */
package settings;

import B0.d_2;
import N.I5;
import B.y0_2;
import P.i_2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class ConfirmContent implements Function3 {
    public static final ConfirmContent INSTANCE = new ConfirmContent();

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedFlags) {
        // A scope that is not a y0_2 makes this cast throw ClassCastException, so the caller must
        // pass one.
        y0_2 layoutScope = (y0_2) scope;
        i_2 composer = (i_2) composerArg;
        // With mask 0x51, only a masked value of 16 asks composer.y(); flags 80 give 80 & 0x51 =
        // 80 and run I5.b.
        if ((((Number) changedFlags).intValue() & 0x51) == 16 && composer.y()) {
            composer.e();
        } else {
            I5.b(d_2.B(composer, 2131823228), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
