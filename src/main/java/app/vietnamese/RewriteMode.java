package app.vietnamese;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The AI rewrite's modes, in declaration order; {@code id} is what the rewrite request names the
 * mode by ("mode_id").
 */
public enum RewriteMode {
    CONCISE("concise"),
    FIX_GRAMMAR_MEANING("fix_grammar_meaning"),
    NATURAL_WORK_ENGLISH("natural_work_english"),
    POLITE_VIETNAMESE("polite_vietnamese"),
    TRANSLATE_VI_EN("translate_vi_en");

    public static final List<RewriteMode> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));

    public final String id;

    RewriteMode(String id) {
        this.id = id;
    }
}
