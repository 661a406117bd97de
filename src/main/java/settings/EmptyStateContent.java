/*
 * Stateless content lambda, held by SettingsComposables4.linkContent rather than
 * emptyStateContent, that passes I5.b the d_2.B result for id 2131823515 unless the flag check
 * diverts to composer.e().
 */
package settings;

import B0.d_2;
import N.I5;
import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class EmptyStateContent implements Function2 {
    public static final EmptyStateContent INSTANCE = new EmptyStateContent();

    @Override
    public final Object invoke(Object composerArg, Object changedFlags) {
        i_2 composer = (i_2) composerArg;
        // Flags 2 give 2 & 0xb = 2 and let composer.y() decide; flags 6 also give 2, because bit 2
        // is masked out.
        if ((((Number) changedFlags).intValue() & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            I5.b(d_2.B(composer, 2131823515), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
