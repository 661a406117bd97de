/*
 * A two-argument function object that passes its stored SubkeySlot, the composer, and a flag
 * derived from changedFlags to ShortSwipeCustomizationKt.SubkeySlotText.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.customization.SubkeySlot;
import kotlin.jvm.functions.Function2;

public final class SubkeySlotContent implements Function2 {
    public final SubkeySlot slot;
    public final int changedFlags;

    public SubkeySlotContent(SubkeySlot slot, int changedFlags) {
        this.slot = slot;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changedObj) {
        i_2 handle = (i_2) composer;
        ((Integer) changedObj).intValue();
        // Bit 1 is always set on changedFlags before the value is passed through B0.d_2.D.
        int j = B0.d_2.D(this.changedFlags | 1);
        ShortSwipeCustomizationKt.SubkeySlotText(this.slot, handle, j);
        return kotlin.Unit.INSTANCE;
    }
}
