/*
 * Zero-argument action that updates one MutableState according to kind: kind 2 stores an empty
 * string, kind 3 flips a boolean, and every other kind, including 0, 1, 4 and unknown values,
 * stores false.
 */
package app.lorritec.settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public ResetStateAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        MutableState state = this.state;
        switch (kind) {
            case 0:
                float size = SettingsDimens.size;
                state.setValue(false);
                return Unit.INSTANCE;
            case 1:
                state.setValue(false);
                return Unit.INSTANCE;
            case 2:
                state.setValue("");
                return Unit.INSTANCE;
            case 3:
                // The state must hold a Boolean; a null or non-Boolean value fails on the cast or
                // the unboxing.
                boolean current = (boolean) state.getValue();
                state.setValue(!current);
                return Unit.INSTANCE;
            case 4:
                state.setValue(false);
                return Unit.INSTANCE;
            default:
                state.setValue(false);
                return Unit.INSTANCE;
        }
    }
}
