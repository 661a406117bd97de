/*
 * Singleton Function2 that takes only a composer and change bits and, unless the skip check
 * passes, calls I5.b with B0.d_2.B's result for 2131820939; it always returns Unit.
 */
package settings;

import N.I5;
import kotlin.jvm.functions.Function2;

public final class LabelComposableE implements Function2 {
    public static final LabelComposableE INSTANCE = new LabelComposableE();

    @Override
    public final Object invoke(Object composer, Object changed) {
        P.i_2 $composer = (P.i_2) composer;
        int $changed = ((Number) changed).intValue();
        // Skip when the composer reports nothing changed
        if ((($changed & 11)) == 2 && $composer.y()) {
            $composer.e();
        } else {
            I5.b(B0.d_2.B($composer, 2131820939), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
