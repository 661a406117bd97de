/*
 * Maps a string key to a lookup chosen by variant. With 0 it asks Config whether the language is
 * available in the context; any other value returns ExtraKeysPreference's description of the key,
 * read from the context's resources.
 */
package app.lorritec.keyboard;

import android.content.Context;

import app.lorritec.keyboard.prefs.ExtraKeysPreference;

import kotlin.jvm.functions.Function1;

public final class PreferenceLookup implements Function1 {
    public final int variant;
    public final Context context;

    public PreferenceLookup(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        Context context = this.context;
        int variant = this.variant;
        String key = (String) obj;
        switch (variant) {
            case 0:
                return Config.Companion.isLanguageAvailableIn(context, key);
            default:
                String[] keyNames = ExtraKeysPreference.KEY_NAMES;
                return ExtraKeysPreference.Companion.describeKey(context.getResources(), key);
        }
    }
}
