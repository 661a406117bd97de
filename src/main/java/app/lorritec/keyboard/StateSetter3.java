/*
 * One-argument function that writes its argument, or a value read from it, into the stored
 * MutableState and returns Unit; kind chooses how the argument is read.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;

public final class StateSetter3 implements Function1 {
    public final int kind;

    public final MutableState state;

    public StateSetter3(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object it) {
        MutableState state = this.state;
        switch (kind) {
            // A null argument throws NullPointerException at booleanValue before the state is set.
            case 0: {
                Boolean value = (Boolean) it;
                value.booleanValue();
                state.setValue(value);
                return kotlin.Unit.INSTANCE;
            }
            // Stores the result of a() on the f0.w_2, not the argument itself.
            case 1:
                state.setValue(((f0.w_2) it).a());
                return kotlin.Unit.INSTANCE;
            // Case 2 and every other kind behave alike: the argument must be a ColorTarget and is
            // stored as is.
            case 2: {
                ColorTarget state2 = (ColorTarget) it;
                G.e_2 shape = ThemeSettingsUi.sectionShape;
                state.setValue(state2);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ColorTarget state3 = (ColorTarget) it;
                G.e_2 shape = ThemeSettingsUi.sectionShape;
                state.setValue(state3);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
