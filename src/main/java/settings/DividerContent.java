/*
 * Stateless content lambda, stored in SettingsComposables4.dividerContent, that passes I5.b the
 * d_2.B result for id 2131823517 unless the flag check diverts to composer.e().
 */
package settings;

import B0.d_2;
import N.I5;
import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class DividerContent implements Function2 {
    public static final DividerContent INSTANCE = new DividerContent();

    @Override
    public final Object invoke(Object composerArg, Object changedFlags) {
        i_2 composer = (i_2) composerArg;
        // changedFlags must be a Number; flags 2 give 2 & 0xb = 2 and defer to composer.y(), while
        // flags 0 give 0 and reach I5.b.
        if ((((Number) changedFlags).intValue() & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            I5.b(d_2.B(composer, 2131823517), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
