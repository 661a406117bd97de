/*
 * Restart callback that redraws ShortSwipeCustomizationKt.SubkeySlotText for the captured slot.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import app.lorritec.keyboard.customization.SubkeySlot;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubkeySlotRecomposer implements Function2 {
    public final SubkeySlot $slot;
    public final int $$changed;

    public SubkeySlotRecomposer(SubkeySlot slot, int changed) {

        this.$slot = slot;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The stored flags, with their lowest bit set, go through B0.d_2.D; the incoming changed
        // argument is only unboxed.
        int changedFlags = B0.d_2.D(this.$$changed | 1);
        ShortSwipeCustomizationKt.SubkeySlotText(this.$slot, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
