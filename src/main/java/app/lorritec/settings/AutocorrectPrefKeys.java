/*
 * Holds two fixed, ordered lists of autocorrect setting title keys, one for ranking options and
 * one for channel options, built once when the class loads.
 */
package app.lorritec.settings;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class AutocorrectPrefKeys {
    /**
     * Eight keys; channel_inflection_cost sits in this ranking list, not in channelKeys.
     */
    public static final List<String> rankingKeys = CollectionsKt.listOf(new String[]{"autocorrect_ranking_title", "autocorrect_min_exact_ratio_title", "autocorrect_max_substitutions_title", "autocorrect_length_edit_budget_title", "autocorrect_elongation_collapse_title", "autocorrect_inflection_guard_title", "autocorrect_inflection_guard_min_stem_title", "autocorrect_channel_inflection_cost_title"});
    /**
     * Fifteen keys, returned in this order; not every key carries the channel_ prefix.
     */
    public static final List<String> channelKeys = CollectionsKt.listOf(new String[]{"autocorrect_band_gap_title", "autocorrect_transposition_penalty_title", "autocorrect_dropped_double_title", "autocorrect_dropped_double_margin_title", "autocorrect_channel_distance_cost_title", "autocorrect_channel_indel_cost_title", "autocorrect_channel_double_cost_title", "autocorrect_channel_transposition_cost_title", "autocorrect_channel_frequency_weight_title", "autocorrect_channel_alias_bonus_title", "autocorrect_channel_short_deletion_cost_title", "autocorrect_channel_max_correction_cost_title", "autocorrect_unfinished_word_mode_title", "autocorrect_channel_completion_cost_title", "autocorrect_short_deletion_scope_title"});
}
