/*
 * Writes its argument into a captured MutableState. Kind 0 expects a String and any other kind
 * expects a Boolean, and the cast fails before setValue when the type is wrong.
 */
package settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

import java.util.List;

public final class StateSetterLambda implements Function1 {

    public final int kind;
    public final MutableState state;

    public StateSetterLambda(MutableState s, int k) {
        this.kind = k;
        this.state = s;
    }

    @Override
    public final Object invoke(Object value) {
        MutableState target = this.state;
        switch (this.kind) {
            case 0: {
                String newValue = (String) value;
                List<String> options = InputModeOptions.methodOptions;
                target.setValue(newValue);
                break;
            }
            default: {
                // booleanValue throws on a null argument, so null never reaches setValue in this
                // branch. Kind 0 lets null through, because casting null to String succeeds.
                Boolean flag = (Boolean) value;
                flag.booleanValue();
                target.setValue(flag);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
