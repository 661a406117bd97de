package settings;

import app.lorritec.keyboard.ColorTarget;
import app.lorritec.keyboard.ThemeSettingsUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

import java.util.List;

/**
 * Writes the value into state. Kinds 0 and 1 expect a String, and kind 2 or any other kind expects
 * a ColorTarget. A wrong type throws on the cast before the state changes.
 */
public final class StateUpdateLambda implements Function1 {

    public final int kind;
    public final MutableState state;

    public StateUpdateLambda(MutableState s, int k) {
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
            case 1: {
                String newValue = (String) value;
                target.setValue(newValue);
                break;
            }
            case 2: {
                ColorTarget option5 = (ColorTarget) value;
                G.e_2 sectionShape = ThemeSettingsUi.sectionShape;
                target.setValue(option5);
                break;
            }
            default: {
                ColorTarget option2 = (ColorTarget) value;
                G.e_2 sectionShape = ThemeSettingsUi.sectionShape;
                target.setValue(option2);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
