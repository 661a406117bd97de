/*
 * Two-argument composable callback whose target is chosen by $$dirty. A value of 0 draws
 * ShortSwipeCustomizationKt.SubkeySlotText with $slot as a SubkeySlot, and any other value calls
 * SubkeyEditUiKt.restartSubkeySourceBadge with $slot as a SubkeySource.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.customization.SubkeyEditUiKt;
import app.lorritec.keyboard.customization.SubkeySlot;
import app.lorritec.keyboard.customization.SubkeySource;
import kotlin.jvm.functions.Function2;

public final class SubkeyEditAdapter implements Function2 {
    public final int $$dirty;
    public final Object $slot;
    public final int $$changed;

    public SubkeyEditAdapter(int i, int i2, Object obj) {
        this.$$changed = i;
        this.$$dirty = i2;
        this.$slot = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((i_2) obj, ((Number) obj2).intValue());
    }

    public final Object invoke(i_2 composer, int i) {
        switch (this.$$dirty) {
            case 0:
                // Case 0 builds its flags from $$changed ORed with 1 through B0.d_2.D, while the
                // default case forwards $$changed and the incoming i unchanged.
                ShortSwipeCustomizationKt.SubkeySlotText((SubkeySlot) this.$slot, composer, B0.d_2.D(this.$$changed | 1));
                return kotlin.Unit.INSTANCE;
            default:
                return SubkeyEditUiKt.restartSubkeySourceBadge((SubkeySource) this.$slot, this.$$changed, composer, i);
        }
    }
}
