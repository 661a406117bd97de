package app.vietnamese

/**
 * The rewrite modes in declaration order; PromptBuilder picks each mode's instruction by this
 * order. id travels to the brain process as "mode_id".
 */
enum class RewriteMode(val id: String) {
    FIX_GRAMMAR_MEANING("fix_grammar_meaning"),
    POLITE_VIETNAMESE("polite_vietnamese"),
    NATURAL_WORK_ENGLISH("natural_work_english"),
    CONCISE("concise"),
    TRANSLATE_VI_EN("translate_vi_en");

    companion object {
        /** The modes in declaration order, for Java callers. */
        @JvmField val ENTRIES: List<RewriteMode> = entries
    }
}
