/*
 * Column content that calls GestureLabKt.ProgressPill with figures taken from the PowerAtlasState
 * in keyStateHolder, unless the changed bits and the composer select the skip path.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function3;

public final class KeyRowContent implements Function3 {
    public final P.c0_2 keyStateHolder;

    public KeyRowContent(P.c0_2 status) {
        this.keyStateHolder = status;
    }

    @Override
    public final Object invoke(Object columnScope, Object composer, Object changed) {
        B.y0_2 scope = (B.y0_2) columnScope;
        i_2 composer1 = (i_2) composer;
        // Example: changed 0x10 gives 0x10 & 0x51 = 16, so composer1.y() decides; changed 0x11
        // gives 17, which always draws.
        if ((((Number) changed).intValue() & 0x51) == 16 && composer1.y()) {
            composer1.e();
        } else {
            // Example: clearedMask 0x20F is 0x00F after masking, so the pill gets 4 and false; bit
            // 9 never counts.
            P.b1_2 progressState = this.keyStateHolder;
            // Nine flag bits: the indicator gets how many are set and whether all of them are.
            GestureLabKt.ProgressPill(
                    Integer.bitCount(((PowerAtlasState) progressState.getValue()).clearedMask & 0x1ff),
                    (((PowerAtlasState) progressState.getValue()).clearedMask & 0x1ff) == 511,
                    androidx.compose.foundation.layout.e_2.j(androidx.compose.ui.e_2.a_2.e, 0.0F, 0.0F, 12, 0.0F, 11),
                    composer1,
                    3120);
        }
        return kotlin.Unit.INSTANCE;
    }
}
