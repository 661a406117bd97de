/*
 * Dismiss half of the pair held in DialogComposables: a three-argument lambda that passes I5.b the
 * d_2.B result for id 2131823227 unless the flag check diverts to composer.e().
 */
package settings;

import B0.d_2;
import N.I5;
import B.y0_2;
import P.i_2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class DismissContent implements Function3 {
    public static final DismissContent INSTANCE = new DismissContent();

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedFlags) {
        // scope must be a y0_2; any other object fails this cast with ClassCastException.
        y0_2 layoutScope = (y0_2) scope;
        i_2 composer = (i_2) composerArg;
        // Under mask 0x51, flags 16 give 16, so composer.y() is asked; flags 0 give 0 and I5.b
        // runs.
        if ((((Number) changedFlags).intValue() & 0x51) == 16 && composer.y()) {
            composer.e();
        } else {
            I5.b(d_2.B(composer, 2131823227), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
