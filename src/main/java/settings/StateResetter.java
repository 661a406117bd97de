/*
 * Zero-argument callbacks that each write one fixed value into a captured MutableState, chosen by
 * index: TRUE for 0, 1 and 3, null for 2, 4 and 5, and ThemeSpecEdits.Mode.DARK for any other
 * index, negatives included.
 */
package settings;

import java.util.List;

import androidx.compose.runtime.MutableState;
import app.lorritec.keyboard.theme.ThemeSpecEdits;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetter implements Function0 {
    public final int index;
    public final MutableState target;

    public StateResetter(MutableState mutableState, int index) {
        this.index = index;
        this.target = mutableState;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.target;
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0:
                Boolean bool = Boolean.TRUE;
                mutableState.setValue(bool);
                // Index 0 returns the Boolean TRUE it stored rather than Unit, unlike every other
                // index, so a caller reading the result gets TRUE back.
                return bool;
            case 1:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 2:
                List<String> list = InputModeOptions.methodOptions;
                mutableState.setValue(null);
                return unit;
            case 3:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 4:
                mutableState.setValue(null);
                return unit;
            case 5:
                mutableState.setValue(null);
                return unit;
            default:
                mutableState.setValue(ThemeSpecEdits.Mode.DARK);
                return unit;
        }
    }
}
