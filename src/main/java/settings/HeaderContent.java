/*
 * Three-argument content lambda, wrapped as SettingsComposables4.headerContent, that passes I5.b
 * the d_2.B result for id 2131822794 unless the flag check diverts to composer.e().
 */
package settings;

import B0.d_2;
import N.I5;
import B.y0_2;
import P.i_2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class HeaderContent implements Function3 {
    public static final HeaderContent INSTANCE = new HeaderContent();

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedFlags) {
        // The scope must be a y0_2 or this cast throws ClassCastException.
        y0_2 layoutScope = (y0_2) scope;
        i_2 composer = (i_2) composerArg;
        // Under mask 0x51, flags 16 or 48 give 16 and consult composer.y(); flags 64 give 64 and
        // reach I5.b.
        if ((((Number) changedFlags).intValue() & 0x51) == 16 && composer.y()) {
            composer.e();
        } else {
            I5.b(d_2.B(composer, 2131822794), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
