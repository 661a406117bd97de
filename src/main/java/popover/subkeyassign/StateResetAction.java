/*
 * Applies one fixed update to a captured MutableState when invoked. Kinds 0, 4 and 6, and any
 * unlisted code, clear it to null; 2 and 3 set it true, 5 sets it false and 1 flips a boolean.
 */
package popover.subkeyassign;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import settings.SettingsScreens;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class StateResetAction implements Function0 {
    public final int kind;
    public final MutableState state;

    /**
     * Keeps the caller's state object itself, so each update lands in that same instance.
     */
    public StateResetAction(MutableState v, int i) {
        this.kind = i;
        this.state = v;
    }

    @Override
    public final Object invoke() {
        MutableState v = this.state;
        switch (this.kind) {
            case 0:
                v.setValue(null);
                return Unit.INSTANCE;
            case 1:
                // Needs a non-null Boolean already in the state; null or any other type throws.
                v.setValue(!((Boolean) v.getValue()).booleanValue());
                return Unit.INSTANCE;
            case 2:
                v.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 3:
                v.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4:
                List<String> methodOptions = SettingsScreens.methodOptions;
                v.setValue(null);
                return Unit.INSTANCE;
            case 5:
                v.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                v.setValue(null);
                return Unit.INSTANCE;
            default:
                v.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
