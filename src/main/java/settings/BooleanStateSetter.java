/*
 * Zero-argument callback that overwrites one shared Boolean state holder according to index, then
 * returns kotlin.Unit. Indexes 0 and 3 store true, 1 and 4 store false, 2 stores null, and 5 flips
 * the current value. Every other index, negatives included, stores true.
 */
package settings;

import app.lorritec.keyboard.ThemeSettingsUi;
import kotlin.jvm.functions.Function0;

/**
 * Writes a fixed value into {@code state}, or inverts it, depending on
 * {@code index}.
 */
public final class BooleanStateSetter implements Function0 {

    public final int index;

    public final P.c0_2 state;

    public BooleanStateSetter(P.c0_2 state, int index) {
        this.index = index;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        P.c0_2 target = state;
        switch (index) {
            case 0: {
                target.setValue(Boolean.valueOf(true));
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                target.setValue(Boolean.valueOf(false));
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                target.setValue(null);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                target.setValue(Boolean.valueOf(true));
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                target.setValue(Boolean.valueOf(false));
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                // Flipping unboxes the current value, so it needs a non-null Boolean. After index
                // 2 has stored null, this unbox would throw NullPointerException. Example: a
                // stored true becomes false.
                Boolean old0 = (Boolean) target.getValue();
                target.setValue(!old0.booleanValue());
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // The value read here is not used.
                G.e_2 shape = ThemeSettingsUi.sectionShape;
                target.setValue(Boolean.valueOf(true));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
