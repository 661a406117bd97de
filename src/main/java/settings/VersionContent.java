/*
 * Stateless two-argument content lambda, wrapped as SettingsComposables4.versionContent, that
 * calls G1_2.b with e_2.c(), the d_2.B result for id 2131821766 and field s of a U0_2.
 */
package settings;

import B0.d_2;
import N.U0_2;
import N.V0_2;
import N.G1_2;
import P.i_2;
import P2.e_2;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class VersionContent implements Function2 {
    public static final VersionContent INSTANCE = new VersionContent();

    @Override
    public final Object invoke(Object composerArg, Object changedFlags) {
        i_2 composer = (i_2) composerArg;
        if ((((Number) changedFlags).intValue() & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            // Same id and composer.n(V0_2.a_4) lookup as SummaryContent, but this reads field s
            // rather than w and ends with 0, 4.
            G1_2.b(e_2.c(), d_2.B(composer, 2131821766), null, ((U0_2) composer.n(V0_2.a_4)).s, composer, 0, 4);
        }
        return Unit.INSTANCE;
    }
}
