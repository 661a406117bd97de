/*
 * A Function1 that takes the new Boolean for one extra key, puts it in the shared state map,
 * writes it to SharedPreferences under the key's storage name, then calls LorriTecService.refresh.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;

import app.lorritec.keyboard.prefs.ExtraKeysPreference;
import kotlin.jvm.functions.Function1;

public final class ExtraKeyPrefSaver implements Function1 {

    public final Z.t_2<String, Boolean> stateMap;
    public final String key;
    public final SharedPreferences prefs;

    public ExtraKeyPrefSaver(Z.t_2<String, Boolean> stateMap, String str, SharedPreferences sharedPreferences) {
        this.stateMap = stateMap;
        this.key = str;
        this.prefs = sharedPreferences;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Boolean argument throws ClassCastException and a null one throws
        // NullPointerException, before anything is stored.
        boolean newValue = ((Boolean) obj).booleanValue();
        stateMap.put(key, newValue);
        prefs.edit().putBoolean(ExtraKeysPreference.Keys.storageKey(key), newValue).apply();
        LorriTecService.refresh();
        return kotlin.Unit.INSTANCE;
    }
}
