/*
 * A single Function1 type serves five actions chosen by kind, each casting target and the
 * argument. They are a CTC slider update, a dictionary key replacement for sync, a theme lookup by
 * name, a personalization boost lookup and a plural snackbar message.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.theme.ThemeProvider;

import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function1;

public final class ValueDispatcher implements Function1 {

    public final int kind;
    public final Object target;

    public ValueDispatcher(int kind, Object target) { this.kind = kind;
        this.target = target; }

    @Override
    public final Object invoke(Object value) {
        Object result;
        switch (kind) {
            // The float is truncated toward zero (7.9 becomes 7) and stored in the slider state
            // before the settings are applied.
            case 0: { int progress = (int) ((Float) value).floatValue(); int stability = CtcSettingsActivity.stability; CtcSettingsActivity activity = (CtcSettingsActivity) target; activity.sliderValue.t(progress); activity.applySettings(); result = kotlin.Unit.INSTANCE; return result; }
            case 1:
                result = DictionaryManager.replaceWithMapKeysForSync((Map) target, (Set) value);
                return result;
            case 2:
                result = LorriTecService.themeByName((ThemeProvider) target, (String) value);
                return result;
            case 3: {
                String word = (String) value;
                result = ((PredictionEngine) target).getPersonalizationBoostFor(word);
                return result;
            }
            default: {
                Integer count = (Integer) value;
                // count both picks the plural form and fills the message's format argument. For
                // example, 3 uses the form for 3 and inserts 3.
                result = ((InputController) target).context.getResources().getQuantityString(R.plurals.snackbar_batch_updated_with_count, count, new Object[]{count});
                return result;
            }
        }
    }
}
