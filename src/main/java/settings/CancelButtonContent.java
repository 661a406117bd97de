/*
 * Stateless content lambda, wrapped as SettingsComposables4.cancelButtonContent, that passes I5.b
 * the d_2.B result for id 2131821689 whenever the flag check does not divert to composer.e().
 */
package settings;

import B0.d_2;
import N.I5;
import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class CancelButtonContent implements Function2 {
    public static final CancelButtonContent INSTANCE = new CancelButtonContent();

    @Override
    public final Object invoke(Object composerArg, Object changedFlags) {
        i_2 composer = (i_2) composerArg;
        // Only a masked value of exactly 2 consults composer.y(); flags 10 give 10 & 0xb = 10 and
        // run I5.b directly.
        if ((((Number) changedFlags).intValue() & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            I5.b(d_2.B(composer, 2131821689), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
