/*
 * Turns a JSON object string into an unmodifiable map from each lowercased word to an unmodifiable
 * list of its contraction entries, kept in array order. A kind other than 3 throws before anything
 * is parsed. Malformed JSON, or a pairing with no "contraction", ends in a RuntimeException that
 * wraps the JSONException.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A one-argument parser by kind. Kind 3 parses the contraction pairings: for each word, the
 * contractions it may stand for with their weights, {"well": [{"contraction": "we'll",
 * "frequency": 40}]}; a pairing without a weight keeps a null one.
 */
public final class ParserLambda implements Function1<Object, Object> {
    public final int kind;

    public ParserLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        if (kind != 3) throw new IllegalArgumentException("No parser of kind " + kind);
        try {
            JSONObject json = new JSONObject((String) arg);
            Map<String, List<ContractionManager.ContractionEntry>> out = new HashMap<>(json.length() * 2);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray forms = json.optJSONArray(key);
                // A key whose value is not an array is skipped, so the rest of the file still
                // parses.
                if (forms == null) continue;
                List<ContractionManager.ContractionEntry> entries = new ArrayList<>(forms.length());
                for (int i = 0; i < forms.length(); i++) {
                    JSONObject o = forms.getJSONObject(i);
                    // A "frequency" that is present but cannot be read as an int throws, which
                    // fails the whole parse; one that is absent gives a null weight.
                    Integer weight = o.has("frequency") ? o.getInt("frequency") : null;
                    entries.add(new ContractionManager.ContractionEntry(o.getString("contraction"), weight));
                }
                // Keys that differ only in case collide here: for "Well" and "well", whichever the
                // iterator yields last replaces the other's list.
                out.put(key.toLowerCase(java.util.Locale.ROOT), Collections.unmodifiableList(entries));
            }
            return Collections.unmodifiableMap(out);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
