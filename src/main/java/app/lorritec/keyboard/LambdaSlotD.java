/*
 * Composable lambda that calls N.G1_2.b with the value of L.f_2.a() and the expand settings
 * description string, or skips its group.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LambdaSlotD implements Function2 {
    public static final LambdaSlotD INSTANCE = new LambdaSlotD();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composerA = (Composer) obj;
        if ((((Number) obj2).intValue() & 11) != 2 || !composerA.getSkipping()) {
            // The string is resolved through the composer on each run that is not skipped.
            N.G1_2.b(L.f_2.a(), B0.d_2.B(composerA, R.string.expand_settings_description), null, 0L, composerA, 0, 12);
        } else {
            composerA.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
