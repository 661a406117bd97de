/*
 * Stores its argument into the captured MutableState after a cast chosen by kind, then returns
 * Unit. Kind 3 and every kind outside 0 to 2 take the same ThemeOption path.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;

/**
 * kind selects the cast before storing: 0 j2.SettingsSnapshot, 1 String, 2 K0.C_2, otherwise ThemeOption. A
 * wrong value type throws ClassCastException.
 */
public final class StateSetter4 implements Function1 {
    public final int kind;
    public final MutableState state;

    /**
     * Parameters arrive as (state, kind), the reverse of the field order.
     */
    public StateSetter4(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                // A null argument passes any of these casts and is stored as null.
                this.state.setValue((j2.SettingsSnapshot) value);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.state.setValue((String) value);
                return kotlin.Unit.INSTANCE;
            case 2:
                K0.C_2 v = (K0.C_2) value;
                float f = ShortSwipeCustomizationKt.minCellHeight;
                this.state.setValue(v);
                return kotlin.Unit.INSTANCE;
            case 3:
                ThemeOption v2 = (ThemeOption) value;
                G.e_2 shape = ThemeSettingsUi.sectionShape;
                this.state.setValue(v2);
                return kotlin.Unit.INSTANCE;
            // Same as case 3; any kind other than 0 through 3, including negative values, ends
            // here.
            default:
                ThemeOption v3 = (ThemeOption) value;
                G.e_2 shape2 = ThemeSettingsUi.sectionShape;
                this.state.setValue(v3);
                return kotlin.Unit.INSTANCE;
        }
    }
}
