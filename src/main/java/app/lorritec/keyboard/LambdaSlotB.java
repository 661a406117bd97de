/*
 * Same shape as LambdaSlotA, but shows the pin keyboard summary string through N.I5.b.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LambdaSlotB implements Function2 {
    public static final LambdaSlotB INSTANCE = new LambdaSlotB();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composerA = (Composer) obj;
        // Emits unless the changed flags masked with 11 equal 2 and the composer reports it may
        // skip; in that case the group is skipped.
        if ((((Number) obj2).intValue() & 11) != 2 || !composerA.getSkipping()) {
            N.I5.b(B0.d_2.B(composerA, R.string.settings_row_pin_keyboard_summary), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerA, 0, 0, 131070);
        } else {
            composerA.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
