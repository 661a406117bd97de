/*
 * On each invoke, registers a new ThemePreferenceListener, built from the two states and the
 * context, on preferences. It returns a PreferenceListenerDisposable given both the preferences
 * and that listener.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import app.lorritec.keyboard.ThemeSettingsUi.PreferenceListenerDisposable;
import kotlin.jvm.functions.Function1;

public final class PreferenceObserverLambda implements Function1 {
    public final SharedPreferences preferences;
    public final Context context;
    public final P.c0_2 stateA;
    public final P.c0_2 stateB;

    public PreferenceObserverLambda(P.c0_2 stateA, P.c0_2 stateB, Context context, SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
        this.context = context;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final Object invoke(Object obj) {
        final P.E_2 effectScope = (P.E_2) obj;
        
        final ThemePreferenceListener listener = new ThemePreferenceListener(stateA, stateB, context);
        SharedPreferences preferences = this.preferences;
        // Android keeps registered listeners only weakly, so this listener lives only as long as
        // something else, such as the returned object, references it.
        preferences.registerOnSharedPreferenceChangeListener(listener);
        
        return new PreferenceListenerDisposable(preferences, listener);
    }
}
