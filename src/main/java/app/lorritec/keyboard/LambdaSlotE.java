/*
 * Composable lambda showing the settings title string through N.I5.b, skipping its group when
 * allowed.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LambdaSlotE implements Function2 {
    public static final LambdaSlotE INSTANCE = new LambdaSlotE();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composerA = (Composer) obj;
        // For example, flags 6 give 6 & 11 = 2, so a skipping composer jumps to the group end
        // without emitting text.
        if ((((Number) obj2).intValue() & 11) != 2 || !composerA.getSkipping()) {
            N.I5.b(B0.d_2.B(composerA, R.string.settings_title), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerA, 0, 0, 131070);
        } else {
            composerA.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
