package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A one-argument function by kind. Kind 4 parses the non-paired contractions, a JSON object of
 * apostrophe-less keys and the contractions they stand for, into an unmodifiable map with
 * lowercased keys; entries without a text value are skipped.
 */
public final class ComposeBuffer implements Function1<Object, Object> {
    public final int kind;

    public ComposeBuffer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        if (kind != 4) throw new IllegalArgumentException("No function of kind " + kind);
        try {
            JSONObject json = new JSONObject((String) arg);
            Map<String, String> out = new HashMap<>(json.length() * 2);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String form = json.optString(key, "");
                if (!key.isEmpty() && !form.isEmpty()) out.put(key.toLowerCase(java.util.Locale.ROOT), form);
            }
            return Collections.unmodifiableMap(out);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
