/*
 * Singleton Function3 that ignores its first argument and, unless the skip check passes, calls
 * I5.b with B0.d_2.B's result for 2131820929; it always returns Unit.
 */
package settings;

import N.I5;
import kotlin.jvm.functions.Function3;

public final class LabelComposableI implements Function3 {
    public static final LabelComposableI INSTANCE = new LabelComposableI();

    @Override
    public final Object invoke(Object it, Object composer, Object changed) {
        P.i_2 $composer = (P.i_2) composer;
        int $changed = ((Number) changed).intValue();
        // Skip when the composer reports nothing changed
        if ((($changed & 81)) == 16 && $composer.y()) {
            $composer.e();
        } else {
            I5.b(B0.d_2.B($composer, 2131820929), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
