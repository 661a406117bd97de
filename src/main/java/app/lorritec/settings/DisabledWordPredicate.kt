/*
 * Holds data only: two read-only lists of settings title ids, thirteen and fifteen long, with no
 * id in both. Testing a row against them and disabling it is left to the code that reads the
 * lists.
 */
package app.lorritec.settings

/**
 * The autocorrect settings that are disabled while a switch above them is off: those that need
 * autocorrect itself, and those that tune its ranking and need the ranking switch as well.
 */
object DisabledWordPredicate {
    /**
     * Ids, each ending in _title, of the rows tied to the autocorrect switch.
     */
    val autocorrectDependentIds: List<String> = listOf(
        "autocorrect_backspace_undo_title",
        "autocorrect_char_match_threshold_title",
        "autocorrect_min_word_length_title",
        "autocorrect_min_word_frequency_title",
        "autocorrect_final_title",
        "autocorrect_starting_letter_title",
        "autocorrect_typo_forgiveness_title",
        "autocorrect_max_substitutions_title",
        "autocorrect_length_edit_budget_title",
        "autocorrect_elongation_collapse_title",
        "autocorrect_dropped_double_title",
        "autocorrect_inflection_guard_title",
        "autocorrect_transposition_penalty_title",
    )

    /**
     * The ranking rows are kept apart from autocorrectDependentIds and no id appears in both, so a
     * check that covers both switches has to read both lists.
     */
    val rankingDependentIds: List<String> = listOf(
        "autocorrect_band_gap_title",
        "autocorrect_min_exact_ratio_title",
        "autocorrect_dropped_double_margin_title",
        "autocorrect_inflection_guard_min_stem_title",
        "autocorrect_short_deletion_scope_title",
        "autocorrect_channel_alias_bonus_title",
        "autocorrect_channel_completion_cost_title",
        "autocorrect_channel_distance_cost_title",
        "autocorrect_channel_double_cost_title",
        "autocorrect_channel_frequency_weight_title",
        "autocorrect_channel_indel_cost_title",
        "autocorrect_channel_inflection_cost_title",
        "autocorrect_channel_max_correction_cost_title",
        "autocorrect_channel_short_deletion_cost_title",
        "autocorrect_channel_transposition_cost_title",
    )
}
