/*
 * Builds one merged view of English contractions from three assets. The first is a binary file of
 * non-paired replacements and known forms. The second is a JSON of non-paired replacements, read
 * only when the binary yields nothing. The third is a JSON of paired forms with optional weights.
 * Each asset is kept in a static volatile Cached holder, filled under double-checked locking, and
 * a holder whose value is null records a failed read so the read is not retried. loadContractions
 * merges these into new maps on every call and returns read-only views.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.util.Log;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.io.TextStreamsKt;
import app.lorritec.keyboard.ComposeBuffer;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/** Loads and merges English contraction data from asset JSON/binary files. */
public final class ContractionLoader {

    public static volatile Contractions cachedContractions = null;

    /**
     * Null until the first load. After that, the holder's value is the binary data, or null if
     * loading failed.
     */
    public static volatile Cached<BinaryContractionLoader.ContractionData> contractionCache = null;

    public static volatile Cached<Map<String, String>> nonPairedCache = null;

    public static volatile Cached<Map<String, List<ContractionManager.ContractionEntry>>> pairingCache = null;

    /** Parsed result of all loaded English contraction data. */
    public static final class Contractions {
        /**
         * Maps an input to the single contraction that replaces it. It never holds a key that is
         * also a pairing base.
         */
        public final Map<String, String> replacements;
        /**
         * Maps a base word without apostrophes to its candidate contraction forms. Each form is
         * listed once per base.
         */
        public final Map<String, List<String>> pairings;
        /**
         * Maps each base to a form's weight, keeping the weight from the first JSON entry that
         * named that form.
         */
        public final Map<String, Map<String, Integer>> pairingWeights;
        /**
         * Every contraction form seen in any of the sources.
         */
        public final Set<String> allTokens;

        public Contractions(Map<String, String> replacements, Map<String, ? extends List<String>> pairings, Map<String, ? extends Map<String, Integer>> pairingWeights, Set<String> allTokens) {
            this.replacements = replacements;
            this.pairings = (Map<String, List<String>>) pairings;
            this.pairingWeights = (Map<String, Map<String, Integer>>) pairingWeights;
            this.allTokens = allTokens;
        }
    }

    public static final ContractionLoader INSTANCE = new ContractionLoader();

    /**
     * Load English contraction data from assets (binary + pairing JSON).
     *
     * @param context Android context for reading assets
     * @return Parsed contraction data
     */
    public final Contractions loadContractions(Context context) {
        Map<String, String> replacements = new HashMap<>();
        Map<String, List<String>> pairings = new HashMap<>();
        Map<String, Map<String, Integer>> pairingWeights = new HashMap<>();
        Set<String> allTokens = new HashSet<>();

        // The volatile read skips the lock once data is loaded, and the second read inside the
        // lock keeps two threads from both loading the asset.
        Cached cached = contractionCache;
        if (cached == null) {
            synchronized (this) {
                Cached cached2 = contractionCache;
                if (cached2 == null) {
                    BinaryContractionLoader.ContractionData data = BinaryContractionLoader.loadContractions(context, "dictionaries/contractions.bin");
                    // The cached binary data is copied into unmodifiable collections, so later
                    // putAll calls only read it and the shared value stays unchanged.
                    cached2 = new Cached(data != null ? new BinaryContractionLoader.ContractionData(Collections.unmodifiableMap(new HashMap(data.nonPairedContractions)), Collections.unmodifiableSet(new HashSet(data.knownContractions))) : null);
                    contractionCache = cached2;
                }
                cached = cached2;
            }
        }

        BinaryContractionLoader.ContractionData binary = (BinaryContractionLoader.ContractionData) cached.value;
        if (binary != null) {
            replacements.putAll(binary.nonPairedContractions);
            allTokens.addAll(binary.knownContractions);

            // Known forms that are also replacement values are already targets of the non-paired
            // map, so they are not grouped. Every other form is grouped under itself with
            // apostrophes removed; for example, "we'll" goes under "well".
            Set<String> replacementValues = CollectionsKt.toHashSet(binary.nonPairedContractions.values());
            for (String token : binary.knownContractions) {
                if (!replacementValues.contains(token)) {
                    String base = token.replaceAll("'", "");
                    List list = pairings.get(base);
                    if (list == null) {
                        list = new ArrayList();
                        pairings.put(base, list);
                    }
                    list.add(token);
                }
            }
        } else {
            // Without binary data the JSON map is used instead, and its values, not its keys,
            // become known tokens.
            for (Map.Entry entry : loadNonPairedContractions(context).entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                replacements.put(key, value);
                allTokens.add(value);
            }
        }

        // Pairings from JSON are added on top of whichever source was used. A form already listed
        // for a base is not added twice.
        for (Map.Entry entry : loadPairings(context).entrySet()) {
            String base = (String) entry.getKey();
            for (ContractionManager.ContractionEntry contractionEntry : (List<ContractionManager.ContractionEntry>) entry.getValue()) {
                String bestForm = contractionEntry.form;
                allTokens.add(bestForm);

                List list = (List) pairings.get(base);
                if (list == null) {
                    list = new ArrayList();
                    pairings.put(base, list);
                }
                if (!list.contains(bestForm)) {
                    list.add(bestForm);
                }

                // A missing weight leaves the form out of pairingWeights. putIfAbsent keeps the
                // first weight when a form appears twice for the same base.
                Number weight = contractionEntry.weight;
                if (weight != null) {
                    int weightValue = weight.intValue();
                    Map map = (Map) pairingWeights.get(base);
                    if (map == null) {
                        map = new LinkedHashMap();
                        pairingWeights.put(base, map);
                    }
                    ((Map) map).putIfAbsent(bestForm, weightValue);
                }
            }
        }

        // Remove paired bases from replacements
        for (String base : pairings.keySet()) {
            // Any input that is also a pairing base is removed from replacements, so a word is
            // never both replaced outright and offered as pairs.
            replacements.remove(base);
        }

        // Build unmodifiable results
        Map<String, String> replacementsCopy = Collections.unmodifiableMap(replacements);

        // Each list and inner map is copied before wrapping, so later changes to the working
        // collections cannot show through. Doubling the size presizes the HashMap so it does not
        // resize under its default load factor.
        Map<String, List<String>> pairingsCopy = new HashMap<>(pairings.size() * 2);
        for (Map.Entry entry : pairings.entrySet()) {
            String key = (String) entry.getKey();
            List<String> value = (List) entry.getValue();
            pairingsCopy.put(key, Collections.unmodifiableList(new ArrayList<>(value)));
        }

        Map<String, Map<String, Integer>> pairingWeightsCopy = new HashMap<>(pairingWeights.size() * 2);
        for (Map.Entry entry : pairingWeights.entrySet()) {
            String key = (String) entry.getKey();
            Map<String, Integer> value = (Map) entry.getValue();
            pairingWeightsCopy.put(key, Collections.unmodifiableMap(new HashMap<>(value)));
        }

        Set<String> allTokensCopy = Collections.unmodifiableSet(allTokens);
        return new Contractions(Collections.unmodifiableMap(replacementsCopy), Collections.unmodifiableMap(pairingsCopy), Collections.unmodifiableMap(pairingWeightsCopy), allTokensCopy);
    }

    /**
     * Load the non-paired contractions JSON.
     *
     * @param context Android context for reading assets
     * @return Map of input -> contraction replacement
     */
    public final Map<String, String> loadNonPairedContractions(Context context) {
        // Uses the same lazy pattern as the binary cache. A read or parse failure yields an empty
        // map on this call and every later one.
        Cached cached = nonPairedCache;
        if (cached == null) {
            synchronized (this) {
                Cached cached2 = nonPairedCache;
                if (cached2 == null) {
                    cached2 = new Cached(readJsonAsset(context, "dictionaries/contractions_non_paired.json", new ComposeBuffer(4)));
                    nonPairedCache = cached2;
                }
                cached = cached2;
            }
        }
        Map m = (Map) cached.value;
        return m == null ? MapsKt.emptyMap() : m;
    }

    /**
     * Maps each base word to its contraction entries, each holding a form and an optional weight.
     * Returns an empty map when the asset could not be read or parsed.
     */
    public final Map<String, List<ContractionManager.ContractionEntry>> loadPairings(Context context) {
        Cached cached = pairingCache;
        if (cached == null) {
            synchronized (this) {
                Cached cached2 = pairingCache;
                if (cached2 == null) {
                    cached2 = new Cached(readJsonAsset(context, "dictionaries/contraction_pairings.json", new ParserLambda(3)));
                    pairingCache = cached2;
                }
                cached = cached2;
            }
        }
        Map m = (Map) cached.value;
        return m == null ? MapsKt.emptyMap() : m;
    }

    /**
     * Reads the whole asset as UTF-8 text, closing the reader even when reading throws, then
     * passes the text to parser. An IOException from opening or reading, or a JSONException from
     * parsing, is logged and gives null. Any other exception is rethrown unchanged.
     */
    public static Object readJsonAsset(Context context, String path, Function1 parser) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), Charsets.UTF_8), 8192);
            String text;
            try {
                text = TextStreamsKt.readText(reader);
            } catch (Throwable th) {
                CloseableKt.closeFinally(reader, th);
                throw th;
            }
            CloseableKt.closeFinally(reader, (Throwable) null);
            return parser.invoke(text);
        } catch (IOException e) {
            Log.e("EnglishContractionBase", "Failed to read ".concat(path), e);
            return null;
        } catch (Exception e2) {
            // The parser throws JSONException without declaring it
            if (!(e2 instanceof JSONException)) {
                throw e2;
            }
            Log.e("EnglishContractionBase", "Failed to parse ".concat(path), e2);
            return null;
        }
    }

    /**
     * Wraps a value that may be null. A null holder field means not yet loaded, while a holder
     * with a null value means loaded but failed.
     */
    public static final class Cached<T> {
        public final T value;

        public Cached(T value) {
            this.value = value;
        }
    }
}
