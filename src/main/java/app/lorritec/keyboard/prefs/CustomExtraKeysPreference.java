/*
 * Preference listing string entries, built as a ListGroupPreference whose constructor passes the
 * string "custom_extra_keys" to d after superclass setup.
 */
package app.lorritec.keyboard.prefs;

import android.content.Context;
import android.util.AttributeSet;

public final class CustomExtraKeysPreference extends ListGroupPreference<String> {
    public CustomExtraKeysPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        d("custom_extra_keys");
    }
}
