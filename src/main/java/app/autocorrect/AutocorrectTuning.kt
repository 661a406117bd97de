/*
 * Holds the autocorrect tuning values, describes every stored preference that feeds them with its
 * key, default and allowed range or options, and builds a tuning from SharedPreferences.
 * AutocorrectSettings is the single table of keys: the loader reads through it, Key reuses its
 * keys for the saved rows, and allKeys gathers them all. Loading clamps each number into its
 * range, replaces NaN floats and unknown choices with the default, and groups the channel cost
 * settings plus the unfinished-word mode into a WordsImportStats nested in the tuning. copyMasked
 * and copy rebuild a tuning field by field under a bit mask.
 */
package app.autocorrect

import android.content.SharedPreferences
import app.lorritec.keyboard.Config

/**
 * Each default here equals its AutocorrectSettings entry (bandGap 0.10, transpositionPenalty 0.15,
 * minExactRatio 0.50, maxSubstitutions 2, lengthEditBudget 0.50, droppedDoubleMarginSteps 64,
 * inflectionGuardMinStem 4, ranking key "channel"), and the three switches default to true as the
 * loader does.
 */
data class AutocorrectTuning(
    val ranking: LayoutPreset = LayoutPreset.fromKey("channel"),
    val bandGap: Float = 0.10f,
    val transpositionPenalty: Float = 0.15f,
    val minExactRatio: Float = 0.50f,
    val maxSubstitutions: Int = 2,
    val lengthEditBudget: Float = 0.50f,
    val droppedDoubleEnabled: Boolean = true,
    val droppedDoubleMarginSteps: Int = 64,
    val elongationCollapseEnabled: Boolean = true,
    val inflectionGuardEnabled: Boolean = true,
    val inflectionGuardMinStem: Int = 4,
    val channel: WordsImportStats = WordsImportStats(),
){

    companion object{

        /**
         * Built from the constructor defaults alone, so channel is a WordsImportStats made with no
         * arguments rather than one filled from the channel settings.
         */
        @JvmField val DEFAULT = AutocorrectTuning()

        /** copy with a mask in the settings' compiled form: a set bit i keeps field i+1, a clear bit takes the value passed. */
        @JvmStatic
        @JvmName("copy\$default")
        fun copyMasked(t: AutocorrectTuning, ranking: LayoutPreset?, bandGap: Float, transpositionPenalty: Float, minExactRatio: Float,
                       maxSubstitutions: Int, lengthEditBudget: Float, droppedDoubleEnabled: Boolean, droppedDoubleMarginSteps: Int,
                       elongationCollapseEnabled: Boolean, inflectionGuardEnabled: Boolean, inflectionGuardMinStem: Int,
                       channel: WordsImportStats?, mask: Int): AutocorrectTuning {
            // The mask is tested as (mask and (1 shl bit)) != 0, so for mask = 0b1 only ranking
            // comes from t and the other eleven fields come from the arguments.
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            // ranking and channel may be null only when their bit (0 or 11) is set; with the bit
            // clear the !! throws NullPointerException. A mask of 0xFFF keeps all twelve fields
            // and yields a copy equal to t.
            return AutocorrectTuning(
                if (keep(0)) t.ranking else ranking!!, if (keep(1)) t.bandGap else bandGap,
                if (keep(2)) t.transpositionPenalty else transpositionPenalty, if (keep(3)) t.minExactRatio else minExactRatio,
                if (keep(4)) t.maxSubstitutions else maxSubstitutions, if (keep(5)) t.lengthEditBudget else lengthEditBudget,
                if (keep(6)) t.droppedDoubleEnabled else droppedDoubleEnabled,
                if (keep(7)) t.droppedDoubleMarginSteps else droppedDoubleMarginSteps,
                if (keep(8)) t.elongationCollapseEnabled else elongationCollapseEnabled,
                if (keep(9)) t.inflectionGuardEnabled else inflectionGuardEnabled,
                if (keep(10)) t.inflectionGuardMinStem else inflectionGuardMinStem, if (keep(11)) t.channel else channel!!,
            )
        }

        /**
         * Takes the same arguments as copyMasked and returns exactly its result.
         */
        @JvmStatic
        fun copy(t: AutocorrectTuning, ranking: LayoutPreset?, bandGap: Float, transpositionPenalty: Float, minExactRatio: Float,
                 maxSubstitutions: Int, lengthEditBudget: Float, droppedDoubleEnabled: Boolean, droppedDoubleMarginSteps: Int,
                 elongationCollapseEnabled: Boolean, inflectionGuardEnabled: Boolean, inflectionGuardMinStem: Int,
                 channel: WordsImportStats?, mask: Int): AutocorrectTuning =
            copyMasked(t, ranking, bandGap, transpositionPenalty, minExactRatio, maxSubstitutions, lengthEditBudget, droppedDoubleEnabled,
                droppedDoubleMarginSteps, elongationCollapseEnabled, inflectionGuardEnabled, inflectionGuardMinStem, channel, mask)
    }

    /** The tuning rows the settings' sliders and switches save, each under its setting's preference key. */
    sealed class Key(@JvmField val prefKey: String) {
        /**
         * Each row's prefKey is the key of an AutocorrectSettings entry, so renaming that
         * setting's key also changes where this row is saved; Weight uses the channel distance
         * cost key.
         */
        object Weight : Key(AutocorrectSettings.channelDistanceCost.key)
        object Bias : Key(AutocorrectSettings.channelShortDeletionCost.key)
        object Cutoff : Key(AutocorrectSettings.channelMaxCorrectionCost.key)
        object Limit : Key(AutocorrectSettings.channelCompletionCost.key)
        object Level : Key(AutocorrectSettings.droppedDoubleMargin.key)
        /**
         * Boolean settings are ChannelName values with no key field, so this row takes their name
         * instead.
         */
        object Enabled : Key(AutocorrectSettings.elongationCollapseEnabled.name)
    }

    /**
     * readFloat reads under key, falls back to defaultValue when the stored value is NaN, and
     * otherwise clamps into range.
     */
    class FloatSetting(
        @JvmField val key: String,
        @JvmField val defaultValue: Float,
        @JvmField val range: ClosedFloatingPointRange<Float>,
    )

    /**
     * The loader clamps the stored integer into range; for example, a stored maxSubstitutions of 5
     * loads as 3.
     */
    class IntSetting(
        @JvmField val key: String,
        @JvmField val defaultValue: Int,
        @JvmField val range: IntRange,
    )

    /**
     * A switch is identified only by this preference name; its default of true is written in the
     * loader, not stored here.
     */
    class ChannelName(@JvmField val name: String)

    /**
     * readChoice keeps a stored string only when it exactly matches one of options; any other
     * string loads as defaultValue.
     */
    class ChoiceSetting(
        @JvmField val key: String,
        @JvmField val defaultValue: String,
        @JvmField val options: List<String>,
    )

    object AutocorrectSettings {

        /**
         * Options are the keys of every LayoutPreset entry, and the loader turns the chosen key
         * back into a LayoutPreset with fromKey.
         */
        @JvmField val ranking =
            ChoiceSetting(
                key = "autocorrect_ranking",
                defaultValue = "channel",
                options = LayoutPreset.entries.map { it.key },
            )

        @JvmField val bandGap =
            FloatSetting(
                key = "autocorrect_band_gap",
                defaultValue = 0.10f,
                range = 0.0f..0.3f,
            )

        @JvmField val transpositionPenalty =
            FloatSetting(
                key = "autocorrect_transposition_penalty",
                defaultValue = 0.15f,
                range = 0.0f..0.5f,
            )

        @JvmField val minExactRatio =
            FloatSetting(
                key = "autocorrect_min_exact_ratio",
                defaultValue = 0.5f,
                range = 0.3f..0.8f,
            )

        @JvmField val maxSubstitutions =
            IntSetting(
                key = "autocorrect_max_substitutions",
                defaultValue = 2,
                range = 1..3,
            )

        @JvmField val lengthEditBudget =
            FloatSetting(
                key = "autocorrect_length_edit_budget",
                defaultValue = 0.5f,
                range = 0.0f..1.5f,
            )

        @JvmField val droppedDoubleEnabled = ChannelName("autocorrect_dropped_double_enabled")
        @JvmField val droppedDoubleMargin =
            IntSetting(
                key = "autocorrect_dropped_double_margin",
                defaultValue = 64,
                range = 0..128,
            )

        @JvmField val elongationCollapseEnabled = ChannelName("autocorrect_elongation_collapse_enabled")

        @JvmField val inflectionGuardEnabled = ChannelName("autocorrect_inflection_guard_enabled")
        @JvmField val inflectionGuardMinStem =
            IntSetting(
                key = "autocorrect_inflection_guard_min_stem",
                defaultValue = 4,
                range = 3..8,
            )

        @JvmField val channelDistanceCost =
            FloatSetting(
                key = "autocorrect_channel_distance_cost",
                defaultValue = 2.0f,
                range = 0.0f..4.0f,
            )

        @JvmField val channelIndelCost =
            FloatSetting(
                key = "autocorrect_channel_indel_cost",
                defaultValue = 1.5f,
                range = 0.5f..2.0f,
            )

        @JvmField val channelDoubleCost =
            FloatSetting(
                key = "autocorrect_channel_double_cost",
                defaultValue = 1.0f,
                range = 0.1f..2.0f,
            )

        @JvmField val channelTranspositionCost =
            FloatSetting(
                key = "autocorrect_channel_transposition_cost",
                defaultValue = 1.2f,
                range = 0.3f..2.0f,
            )

        @JvmField val channelFrequencyWeight =
            FloatSetting(
                key = "autocorrect_channel_frequency_weight",
                defaultValue = 0.005f,
                range = 0.0f..0.1f,
            )

        @JvmField val channelShortDeletionCost =
            FloatSetting(
                key = "autocorrect_channel_short_deletion_cost",
                defaultValue = 0.5f,
                range = 0.0f..2.0f,
            )

        /**
         * Options are the keys of every ManifestException entry; the loader converts the chosen
         * key with ManifestException.fromKey.
         */
        @JvmField val channelShortDeletionScope =
            ChoiceSetting(
                key = "autocorrect_channel_short_deletion_scope",
                defaultValue = "hebrew",
                options = ManifestException.entries.map { it.key },
            )

        /**
         * The top of this range, 10, is the value the loader treats as no limit.
         */
        @JvmField val channelMaxCorrectionCost =
            FloatSetting(
                key = "autocorrect_channel_max_correction_cost",
                defaultValue = 3.0f,
                range = 1.0f..10.0f,
            )

        @JvmField val channelAliasBonus =
            FloatSetting(
                key = "autocorrect_channel_alias_bonus",
                defaultValue = 0.25f,
                range = 0.0f..1.0f,
            )

        @JvmField val channelInflectionCost =
            FloatSetting(
                key = "autocorrect_channel_inflection_cost",
                defaultValue = 1.0f,
                range = 0.0f..10.0f,
            )

        @JvmField val channelCompletionCost =
            FloatSetting(
                key = "autocorrect_channel_completion_cost",
                defaultValue = 1.5f,
                range = 0.0f..10.0f,
            )

        /**
         * Options come from PackValidator.choices, and the loaded key is converted with
         * PackValidator.fromKey.
         */
        @JvmField val unfinishedWordMode =
            ChoiceSetting(
                key = "autocorrect_unfinished_word_mode",
                defaultValue = "keep",
                options = PackValidator.choices.map { it.key },
            )

        /**
         * A float setting appears in allKeys only if it is listed here, so a new FloatSetting has
         * to be added to this list as well.
         */
        @JvmField val floatSettings =
            listOf(
                bandGap,
                transpositionPenalty,
                minExactRatio,
                lengthEditBudget,
                channelDistanceCost,
                channelIndelCost,
                channelDoubleCost,
                channelTranspositionCost,
                channelFrequencyWeight,
                channelAliasBonus,
                channelShortDeletionCost,
                channelMaxCorrectionCost,
                channelInflectionCost,
                channelCompletionCost,
            )

        @JvmField val intSettings = listOf(maxSubstitutions, droppedDoubleMargin, inflectionGuardMinStem)

        @JvmField val booleanSettings =
            listOf(droppedDoubleEnabled, elongationCollapseEnabled, inflectionGuardEnabled)

        @JvmField val choiceSettings =
            listOf(ranking, channelShortDeletionScope, unfinishedWordMode)

        /**
         * Floats, then ints, then switches by name, then choices: 14 + 3 + 3 + 3 = 23 keys, each
         * defined setting exactly once.
         */
        @JvmField val allKeys =
            floatSettings.map { it.key } +
                intSettings.map { it.key } +
                booleanSettings.map { it.name } +
                choiceSettings.map { it.key }
    }

    object AutocorrectTuningLoader {
        /**
         * Every value passes through the clamping readers before use, so the tuning built here
         * holds only in-range numbers and listed choices.
         */
        fun load(preferences: SharedPreferences): AutocorrectTuning {

            val ranking =
                LayoutPreset.fromKey(readChoice(preferences, AutocorrectSettings.ranking))

            val bandGap = readFloat(preferences, AutocorrectSettings.bandGap)

            val transpositionPenalty =
                readFloat(preferences, AutocorrectSettings.transpositionPenalty)

            val minExactRatio = readFloat(preferences, AutocorrectSettings.minExactRatio)

            val maxSubstitutions =
                with(AutocorrectSettings.maxSubstitutions) {
                    // Clamped to 1..3 after reading; a stored 0 becomes 1.
                    Config.safeGetInt(preferences, key, defaultValue).coerceIn(range)
                }

            val lengthEditBudget = readFloat(preferences, AutocorrectSettings.lengthEditBudget)

            // The default true is passed here directly, matching the data class default.
            val droppedDoubleEnabled =
                Config.safeGetBoolean(
                    prefs = preferences,
                    key = AutocorrectSettings.droppedDoubleEnabled.name,
                    default = true,
                )

            val droppedDoubleMargin =
                with(AutocorrectSettings.droppedDoubleMargin) {
                    // Clamped to 0..128, so a stored 200 loads as 128 and a stored -5 as 0.
                    Config.safeGetInt(preferences, key, defaultValue).coerceIn(range)
                }

            val elongationCollapseEnabled =
                Config.safeGetBoolean(
                    prefs = preferences,
                    key = AutocorrectSettings.elongationCollapseEnabled.name,
                    default = true,
                )

            val inflectionGuardEnabled =
                Config.safeGetBoolean(
                    prefs = preferences,
                    key = AutocorrectSettings.inflectionGuardEnabled.name,
                    default = true,
                )

            val inflectionGuardMinStem =
                with(AutocorrectSettings.inflectionGuardMinStem) {
                    // Clamped to 3..8; a stored 2 loads as 3.
                    Config.safeGetInt(preferences, key, defaultValue).coerceIn(range)
                }

            val distanceCost =
                readFloat(preferences, AutocorrectSettings.channelDistanceCost)

            val indelCost = readFloat(preferences, AutocorrectSettings.channelIndelCost)

            val doubleCost = readFloat(preferences, AutocorrectSettings.channelDoubleCost)

            val transpositionCost =
                readFloat(preferences, AutocorrectSettings.channelTranspositionCost)

            val frequencyWeight =
                readFloat(preferences, AutocorrectSettings.channelFrequencyWeight)

            val aliasBonus =
                readFloat(preferences, AutocorrectSettings.channelAliasBonus)

            val shortDeletionCost =
                readFloat(preferences, AutocorrectSettings.channelShortDeletionCost)

            val shortDeletionScope =
                ManifestException.fromKey(readChoice(preferences, AutocorrectSettings.channelShortDeletionScope))

            // A value of 10 or more means no limit
            val maxCorrectionCost =
                readFloat(preferences, AutocorrectSettings.channelMaxCorrectionCost)
                    .takeUnless { it.isNaN() || it >= 10F }
                    ?.coerceAtLeast(0f)
                    ?: Float.POSITIVE_INFINITY

            // As with maxCorrectionCost, readFloat has already clamped into 0..10, so only a
            // stored value of 10 or more reaches 10 and becomes POSITIVE_INFINITY; for example, 15
            // gives 10 and then infinity, while 9.9 stays 9.9.
            val inflectionCost =
                readFloat(preferences, AutocorrectSettings.channelInflectionCost)
                    .takeUnless { it.isNaN() || it >= 10F }
                    ?.coerceAtLeast(0f)
                    ?: Float.POSITIVE_INFINITY

            // Same rule as the two costs above: a completion cost at the range top of 10 is loaded
            // as POSITIVE_INFINITY.
            val completionCost =
                readFloat(preferences, AutocorrectSettings.channelCompletionCost)
                    .takeUnless { it.isNaN() || it >= 10F }
                    ?.coerceAtLeast(0f)
                    ?: Float.POSITIVE_INFINITY

            val unfinishedWordMode =
                PackValidator.fromKey(readChoice(preferences, AutocorrectSettings.unfinishedWordMode))

            // Gathers the twelve channel values (the eleven channel-prefixed settings plus the
            // unfinished-word mode) into one WordsImportStats that travels inside the tuning as
            // its channel field.
            val channel =
                WordsImportStats(
                    distanceCost = distanceCost,
                    indelCost = indelCost,
                    doubleCost = doubleCost,
                    transpositionCost = transpositionCost,
                    frequencyWeight = frequencyWeight,
                    aliasBonus = aliasBonus,
                    shortDeletionCost = shortDeletionCost,
                    shortDeletionScope = shortDeletionScope,
                    maxCorrectionCost = maxCorrectionCost,
                    inflectionCost = inflectionCost,
                    completionCost = completionCost,
                    unfinishedWordMode = unfinishedWordMode,
                )

            // The stored margin is passed as droppedDoubleMarginSteps; every other argument keeps
            // the name it was read under.
            return AutocorrectTuning(
                ranking = ranking,
                bandGap = bandGap,
                transpositionPenalty = transpositionPenalty,
                minExactRatio = minExactRatio,
                maxSubstitutions = maxSubstitutions,
                lengthEditBudget = lengthEditBudget,
                droppedDoubleEnabled = droppedDoubleEnabled,
                droppedDoubleMarginSteps = droppedDoubleMargin,
                elongationCollapseEnabled = elongationCollapseEnabled,
                inflectionGuardEnabled = inflectionGuardEnabled,
                inflectionGuardMinStem = inflectionGuardMinStem,
                channel = channel,
            )
        }

        /**
         * For example, a bandGap stored as 0.45 is clamped to 0.3, and a stored NaN returns 0.10
         * instead of being clamped.
         */
        fun readFloat(preferences: SharedPreferences, setting: FloatSetting): Float {
            val raw = Config.safeGetFloat(preferences, setting.key, setting.defaultValue)
            return if (raw.isNaN()) setting.defaultValue else raw.coerceIn(setting.range)
        }

        fun readChoice(preferences: SharedPreferences, setting: ChoiceSetting): String {
            val raw = Config.safeGetString(preferences, setting.key, setting.defaultValue)
            // The check is an exact string match against options, so a differently cased key falls
            // back to the default.
            return if (raw in setting.options) raw else setting.defaultValue
        }
    }
}
