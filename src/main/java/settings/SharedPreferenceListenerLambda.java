/*
 * Two callbacks that share four captured objects whose types depend on kind. Kind 0 builds a
 * PreferenceChangeListener for one preference key and two state holders, and registers it on the
 * activity's settings preferences. It returns a PreferenceListenerDisposer holding the activity
 * and that same listener instance. Any other kind runs Dictionary.lookupWords for the key, a
 * seen-set and a handler, with English and the Integer argument.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.Dictionary;
import app.lorritec.keyboard.ForwardToSuggestionHandler;

import java.util.HashSet;
import kotlin.jvm.functions.Function1;

public final class SharedPreferenceListenerLambda implements Function1 {

    public final int kind;

    public final Object target;

    public final String prefKey;

    public final Object stateA;

    public final Object stateB;

    public SharedPreferenceListenerLambda(Object target, String prefKey, Object stateA, Object stateB, int kind) {
        this.kind = kind;
        this.target = target;
        this.prefKey = prefKey;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                P.E_2 scope = (P.E_2) arg;
                SettingsActivity activity = (SettingsActivity) this.target;
                PreferenceChangeListener listener = new PreferenceChangeListener(activity, this.prefKey, (P.c0_2) this.stateA, (P.c0_2) this.stateB);
                // Each invoke creates and registers a new listener instance, and the disposer
                // returned is paired with that instance only.
                activity.getSettingsPreferences().registerOnSharedPreferenceChangeListener(listener);
                return new PreferenceListenerDisposer(activity, listener);
            }
            default: {
                // The argument must be a non-null Integer, since it is unboxed here.
                int value = (Integer) arg;
                // The language is fixed to EN whatever the argument.
                Dictionary.Language language = Dictionary.Language.EN;
                Dictionary dictionary = (Dictionary) this.target;
                HashSet seen = (HashSet) this.stateA;
                ForwardToSuggestionHandler handler = (ForwardToSuggestionHandler) this.stateB;
                return Dictionary.lookupWords(dictionary, this.prefKey, seen, handler, language, value);
            }
        }
    }
}
