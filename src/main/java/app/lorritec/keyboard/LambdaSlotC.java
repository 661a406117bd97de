/*
 * Composable lambda showing the English language label string through N.I5.b.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LambdaSlotC implements Function2 {
    public static final LambdaSlotC INSTANCE = new LambdaSlotC();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composerA = (Composer) obj;
        // The second argument must be a Number; its value masked with 11 must be 2, with a
        // skipping composer, for skipToGroupEnd to run.
        if ((((Number) obj2).intValue() & 11) != 2 || !composerA.getSkipping()) {
            N.I5.b(B0.d_2.B(composerA, R.string.settings_language_english), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerA, 0, 0, 131070);
        } else {
            composerA.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
