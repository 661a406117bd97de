/*
 * No-argument action that writes a fixed value into a captured state: null, false or true
 * depending on kind.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

public final class StateResetAction2 implements Function0 {
    public final int kind;
    public final MutableState state;

    public StateResetAction2(MutableState state, int i) {
        kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        MutableState state = this.state;
        // Kinds 0, 1 and 5 set the state to null. Kind 3 sets it to true. Kinds 2, 4 and any other
        // value set it to false.
        switch (kind) {
            case 0:
                state.setValue(null);
                break;
            case 1:
                state.setValue(null);
                break;
            case 2:
                state.setValue(Boolean.valueOf(false));
                break;
            case 3: {
                float minCellHeight = ShortSwipeCustomizationKt.minCellHeight;
                // Kind 3 is the only branch that sets true.
                state.setValue(Boolean.valueOf(true));
                break;
            }
            case 4: {
                float minCellHeight = ShortSwipeCustomizationKt.minCellHeight;
                state.setValue(Boolean.valueOf(false));
                break;
            }
            case 5:
                state.setValue(null);
                break;
            default:
                state.setValue(Boolean.valueOf(false));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
