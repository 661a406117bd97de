/*
 * One-argument callbacks that copy the incoming value into a captured MutableState. Index 0 treats
 * the value as a Boolean, and every other index, negatives included, treats it as a ColorTarget;
 * nothing is transformed or saved.
 */
package settings;

import androidx.compose.runtime.MutableState;
import app.lorritec.keyboard.ColorTarget;
import app.lorritec.keyboard.ThemeSettingsUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StateSetter implements Function1 {
    public final int index;
    public final MutableState target;

    public StateSetter(MutableState mutableState, int index) {
        this.index = index;
        this.target = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        MutableState mutableState = this.target;
        switch (this.index) {
            case 0: {
                Boolean value = (Boolean) obj;
                // A null or non-Boolean argument throws here, before the state is written, so
                // index 0 never stores null.
                value.booleanValue();
                mutableState.setValue(value);
                return Unit.INSTANCE;
            }
            case 1: {
                // Indexes 1 and up expect a ColorTarget. A null passes the cast and is written as
                // null.
                ColorTarget colorValue = (ColorTarget) obj;
                G.e_2 shape = ThemeSettingsUi.sectionShape;
                mutableState.setValue(colorValue);
                return Unit.INSTANCE;
            }
            case 2: {
                ColorTarget colorValue = (ColorTarget) obj;
                G.e_2 shape = ThemeSettingsUi.sectionShape;
                mutableState.setValue(colorValue);
                return Unit.INSTANCE;
            }
            default: {
                // Indexes 1, 2 and default run identical steps, so which of them is chosen does
                // not change the stored value; a non-ColorTarget argument throws
                // ClassCastException before the write.
                ColorTarget colorValue = (ColorTarget) obj;
                G.e_2 shape = ThemeSettingsUi.sectionShape;
                mutableState.setValue(colorValue);
                return Unit.INSTANCE;
            }
        }
    }
}
