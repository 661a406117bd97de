/*
 * Reads calibration JSON with regular expressions instead of a JSON parser. ENTRY_PATTERN finds
 * each quoted label followed by a brace-delimited body. DELTA_KEEP_PATTERN and TAU_PATTERN then
 * each take the first matching number from that body. Pairs that pass the checks become
 * CpetDecodeConfig values in a LinkedHashMap, so iteration follows the order of the text.
 * OUTPUT_NAMES and the FeatureNames flag are constants that nothing here reads.
 */
package app.vietnamese;

import kotlin.sequences.Sequence;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.text.StringsKt;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/** Parses per-label decode settings from a JSON text. */
public final class CalibrationParser {

    // These lists are built but not kept.
    static {
        CollectionsKt.listOf(new String[]{
                "NONE", "a", "an", "the", "to", "of", "là", "thì", "mà", "của",
                "đã", "sẽ", "đang", "được", "bị", "nhé", "ạ", "và", "cho",
                "với", "ở", "vào", "một", "những", "các"});
        CollectionsKt.listOf(new String[]{
                "token_ids", "provenance_bits",
                "cand_ids", "cand_mask", "cand_rel_feats"});
    }

    /** Model output names. */
    public static final List<String> OUTPUT_NAMES = CollectionsKt.listOf(new String[]{
            "pointer_logits", "p_err", "gap_logits"});

    /**
     * Group 1 is the label and group 2 the body, and neither may contain braces, so nested objects
     * are not matched whole: in "a": {"b": {...}} the "a" entry fails and only the inner "b" entry
     * can match.
     */
    public static final Regex ENTRY_PATTERN =
            new Regex("\"([^\"{}]+)\"\\s*:\\s*\\{([^{}]*)\\}");

    /**
     * Accepts loose forms such as "1.2.3", which toFloatOrNull then rejects, so the entry is
     * skipped rather than failing.
     */
    public static final Regex DELTA_KEEP_PATTERN =
            new Regex("\"delta_keep\"\\s*:\\s*(-?[0-9.]+(?:[eE][-+]?[0-9]+)?)");

    /**
     * find returns only the first "tau" key in the body, so a repeated key later in the same body
     * is ignored.
     */
    public static final Regex TAU_PATTERN =
            new Regex("\"tau\"\\s*:\\s*(-?[0-9.]+(?:[eE][-+]?[0-9]+)?)");

    /**
     * Reads {@code "label": { ... }} entries holding {@code delta_keep} and
     * {@code tau}, keyed by label. Entries with a missing or unparsable value,
     * a non-finite delta_keep or a tau outside [0, 1] are skipped. Null or
     * empty input gives an empty map.
     */
    public static Map<String, CpetDecodeConfig> parseCalibrations(String json) {
        if (json == null || json.length() == 0) {
            return MapsKt.emptyMap();
        }
        Map<String, CpetDecodeConfig> out = new LinkedHashMap<>();
        // Matches never overlap, and each one is checked on its own.
        Sequence<MatchResult> entries = ENTRY_PATTERN.findAll(json, 0);
        Iterator<MatchResult> iterator = entries.iterator();
        while (iterator.hasNext()) {
            MatchResult entry = iterator.next();
            String body = entry.getGroupValues().get(2);
            MatchResult keepMatch = DELTA_KEEP_PATTERN.find(body, 0);
            // Each missing key or unparsable number skips just this entry through continue;
            // nothing is thrown.
            if (keepMatch == null) continue;
            String deltaKeepGroup = keepMatch.getGroupValues().get(1);
            if (deltaKeepGroup == null) continue;
            Float deltaKeep = StringsKt.toFloatOrNull(deltaKeepGroup);
            if (deltaKeep == null) continue;
            float deltaKeepValue = deltaKeep;
            MatchResult tauMatch = TAU_PATTERN.find(body, 0);
            if (tauMatch == null) continue;
            String tauGroup = tauMatch.getGroupValues().get(1);
            if (tauGroup == null) continue;
            Float tau = StringsKt.toFloatOrNull(tauGroup);
            if (tau == null) continue;
            float tauValue = tau;
            // The NaN check is implicit for tau, because any comparison with NaN is false. For
            // example, tau 1.5 is skipped, delta_keep "1e40" parses to Infinity and is skipped,
            // and delta_keep -0.2 is kept.
            if (Float.isInfinite(deltaKeepValue) || Float.isNaN(deltaKeepValue)
                    || !(tauValue >= 0.0f && tauValue <= 1.0f)) continue;
            // A repeated label overwrites the earlier value but keeps the position where that
            // label was first inserted.
            out.put(entry.getGroupValues().get(1),
                    new CpetDecodeConfig(deltaKeepValue, tauValue));
        }
        return out;
    }

    public static final class FeatureNames {

        public static final int DEFAULT_FLAG;

        // The feature name list is built but not kept.
        static {
            // DEFAULT_FLAG is set here because the field is a blank final.
            DEFAULT_FLAG = 0;
            CollectionsKt.listOf(new String[]{"is_keep", "tone_only_swap", "hoi_nga_swap",
                    "regional_consonant_swap", "diacritic_restore",
                    "en_edit1", "cs_flip", "telex_residue"});
        }
    }
}
