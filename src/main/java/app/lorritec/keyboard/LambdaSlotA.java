/*
 * Composable lambda that shows the pin keyboard title string as text through N.I5.b, or skips its
 * group when recomposition is not needed.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LambdaSlotA implements Function2 {
    public static final LambdaSlotA INSTANCE = new LambdaSlotA();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composerA = (Composer) obj;
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((((Number) obj2).intValue() & 11) != 2 || !composerA.getSkipping()) {
            // With changed flags 3, 3 & 11 is 3, so the text is emitted; with 2 and a skipping
            // composer, the else branch runs.
            N.I5.b(B0.d_2.B(composerA, R.string.settings_row_pin_keyboard_title), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerA, 0, 0, 131070);
        } else {
            composerA.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
