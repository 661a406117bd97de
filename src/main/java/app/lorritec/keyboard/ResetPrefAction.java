/*
 * Resets a state holder when invoked: mode 0 stores an empty string, mode 1 stores null and any
 * other mode stores false, always returning Unit.
 */
package app.lorritec.keyboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetPrefAction implements Function0 {

    public final int mode;
    public final P.c0_2 state;

    public ResetPrefAction(P.c0_2 state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.state.setValue("");
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(null);
                return Unit.INSTANCE;
            default:
                this.state.setValue(false);
                return Unit.INSTANCE;
        }
    }
}
