/*
 * Action on a Boolean state. Mode 0 flips its value, and any other mode sets it to true.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class ToggleStateAction implements Function0 {
    public final int mode;
    public final P.c0_2 state;

    public ToggleStateAction(P.c0_2 state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        P.c0_2 s = state;
        switch (mode) {
            case 0:
                // Unboxing throws NullPointerException if the state holds null.
                s.setValue(!(Boolean) s.getValue());
                return kotlin.Unit.INSTANCE;
            default: {
                float spacing = LauncherUiKt.spacing;
                s.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
