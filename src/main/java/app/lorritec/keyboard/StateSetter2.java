/*
 * One-argument function that writes its argument into a held P.c0_2 state after casting it to the
 * type its kind expects: SettingsSnapshot for 0, String for 1, and LayoutThemeChoice for any other
 * kind.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;

public final class StateSetter2 implements Function1 {
    public final int kind;
    public final P.c0_2 target;

    @Override
    public final Object invoke(Object value) {
        P.c0_2 mutableState = this.target;
        switch (this.kind) {
            case 0:
                // The cast makes a wrong-typed argument throw ClassCastException before setValue
                // runs; null passes every cast and is stored.
                mutableState.setValue((j2.SettingsSnapshot) value);
                return kotlin.Unit.INSTANCE;
            case 1:
                mutableState.setValue((String) value);
                return kotlin.Unit.INSTANCE;
            case 2:
                mutableState.setValue((LayoutThemeChoice) value);
                return kotlin.Unit.INSTANCE;
            // Kind 2 and every higher or negative kind share the same LayoutThemeChoice cast.
            default:
                mutableState.setValue((LayoutThemeChoice) value);
                return kotlin.Unit.INSTANCE;
        }
    }

    public StateSetter2(P.c0_2 mutableState, int kind) {
        this.kind = kind;
        this.target = mutableState;
    }
}
