/*
 * Holds a read-only snapshot of the keyboard's quick-settings values and turns it into display
 * content for each quick-settings tile. Height works in one of two modes. When heightScreenPercent
 * is set, the screen-percent bounds and default apply. Otherwise the plain percent bounds apply
 * and the default is 100. The derived properties heightRange, heightSpan, cursorFraction and
 * inputMode are recomputed from the fields on every read, and changes return copies, so callers
 * replace the whole state. buildSettingItem reads those derived values together with a labels
 * object to produce a title, value, highlight and enabled flag per action.
 */
package app.lorritec.keyboard

import bilingual.BilingualPreference
import bilingual.LanguageMode
import language.LanguagePriority
import d4.IntRange
import java.util.Locale

/**
 * Fields hold raw preference values: liveTelexMode and languagePriorityPref are free strings that
 * are normalized only when read, and each min/max pair may be passed in either order because
 * heightRange sorts it.
 */
data class QuickSettingsState(
    val liveTelexMode: String = "simple",
    val vietlishEnabled: Boolean = true,
    val autocorrectEnabled: Boolean = true,
    val swipeEnabled: Boolean = true,
    val toneStyle: ToneStyle = ToneStyle.MODEL,
    val incognitoEnabled: Boolean = false,
    val oneHandedMode: OneHandedMode = OneHandedMode.FULL,
    @JvmField val keyboardHeightPercent: Int = 100,
    val minHeightPercent: Int = 70,
    val maxHeightPercent: Int = 130,
    val swipeForcedOffByShortSwipesOnly: Boolean = false,
    val languagePriorityPref: String = "auto",
    val canEnableBilingualFlag: Boolean = false,
    val vietlishInactiveReason: String? = null,
    @JvmField val heightScreenPercent: Int? = null,
    val minHeightScreenPercent: Int = defaultMinHeightScreenPercent,
    val maxHeightScreenPercent: Int = defaultMaxHeightScreenPercent,
    val defaultHeightScreenPercent: Int = 27,
) {
    object ModeNormalizer {
        /**
         * Trims and lowercases with Locale.ROOT so matching does not depend on the device
         * language; the four known modes pass through in that normalized form, while "full",
         * "telex", blank or any unknown text all become "simple", e.g. " VNI " gives "vni".
         */
        fun normalizeMode(raw: String): String = when (raw.trim().lowercase(Locale.ROOT)) {
            "simple", "smart_auto", "off", "vni" -> raw.trim().lowercase(Locale.ROOT)
            "full", "telex" -> "simple"
            else -> "simple"
        }
    }

    /**
     * Picks the pair of bounds by whether heightScreenPercent is set and sorts them with
     * minOf/maxOf, so the start never exceeds the end even if min and max were passed swapped,
     * e.g. 130 and 70 still give 70 to 130.
     */
    val heightRange: IntRange
        get() = if (heightScreenPercent != null) {
            IntRange(
                minOf(minHeightScreenPercent, maxHeightScreenPercent),
                maxOf(minHeightScreenPercent, maxHeightScreenPercent),
            )
        } else {
            IntRange(
                minOf(minHeightPercent, maxHeightPercent),
                maxOf(minHeightPercent, maxHeightPercent),
            )
        }

    /**
     * Zero when both bounds are equal; cursorFraction checks this first to avoid dividing by zero.
     */
    val heightSpan: Int
        get() = heightRange.endInclusive - heightRange.start

    /**
     * Reports the default for the active mode, not the stored keyboardHeightPercent or
     * heightScreenPercent: defaultHeightScreenPercent in screen mode, otherwise 100.
     */
    val currentHeightPercent: Int
        get() = if (heightScreenPercent != null) defaultHeightScreenPercent else 100

    // Position of the default height inside the allowed range, or null when it lies outside.
    val cursorFraction: Float?
        get() {
            if (heightSpan <= 0 || currentHeightPercent !in heightRange) return null
            // Example with the plain-percent defaults: range 70 to 130, span 60, current 100 gives
            // (100 - 70) / 60 = 0.5.
            return (currentHeightPercent - heightRange.start).toFloat() / heightSpan.toFloat()
        }

    /**
     * Only when vietlishEnabled is the language priority mapped to a mode code; otherwise
     * canEnableBilingualFlag chooses between the enabled and disabled preference. BALANCED maps to
     * the same VI mode as VI does.
     */
    val inputMode: BilingualPreference
        get() = if (vietlishEnabled) {
            val mode = when (LanguageMode.Companion.normalizeMode(languagePriorityPref)) {
                LanguagePriority.AUTO -> LanguageMode.AUTO
                LanguagePriority.VI -> LanguageMode.VI
                LanguagePriority.EN -> LanguageMode.EN
                LanguagePriority.BALANCED -> LanguageMode.VI
            }
            BilingualPreference.NextPreference(mode.code)
        } else if (canEnableBilingualFlag) {
            BilingualPreference.EnabledBilingualPreference
        } else {
            BilingualPreference.DisabledPreference
        }

    /** The height the reset goes back to: [currentHeightPercent]. */
    fun defaultHeightPercent(): Int = currentHeightPercent

    fun withOneHandedMode(mode: OneHandedMode): QuickSettingsState = copy(oneHandedMode = mode)

    /**
     * Clamps into heightRange and writes to whichever field the active mode uses, e.g. 150 with
     * the plain range 70 to 130 stores 130 in keyboardHeightPercent; heightScreenPercent stays
     * non-null after the copy, so the mode never switches here.
     */
    fun withClampedHeight(pointerPercent: Int): QuickSettingsState {
        val clamped = pointerPercent.coerceIn(heightRange)
        return if (heightScreenPercent != null) {
            copy(heightScreenPercent = clamped)
        } else {
            copy(keyboardHeightPercent = clamped)
        }
    }

    fun buildSettingItem(
        kind: QuickSettingsAction,
        labels: QuickSettingsLabels,
    ): QuickSettingsTileContent {
        return when (kind) {
            QuickSettingsAction.CYCLE_LIVE_TELEX -> {
                // Normalizing first means values such as "telex" or unknown text show the plain
                // Telex label; only "off" leaves the tile unhighlighted.
                val mode = ModeNormalizer.normalizeMode(liveTelexMode)
                val value = when (mode) {
                    "off" -> labels.telexOffValue
                    "vni" -> labels.telexVniValue
                    "smart_auto" -> labels.telexSmartAutoValue
                    else -> labels.telexValue
                }
                QuickSettingsTileContent(
                    title = labels.telexTitle,
                    displayValue = value,
                    highlight = mode != "off",
                    enabled = true,
                )
            }

            QuickSettingsAction.TOGGLE_VIETLISH -> {
                // Branches on the derived inputMode, so the three cases follow vietlishEnabled and
                // canEnableBilingualFlag; the NextPreference case shows the priority label,
                // including a separate balanced label even though inputMode treats BALANCED like
                // VI.
                when (inputMode) {
                    is BilingualPreference.NextPreference -> QuickSettingsTileContent(
                        title = labels.vietlishTitle,
                        displayValue = when (LanguageMode.Companion.normalizeMode(languagePriorityPref)) {
                            LanguagePriority.AUTO -> labels.languageAutoValue
                            LanguagePriority.VI -> labels.languageVietnameseValue
                            LanguagePriority.EN -> labels.languageEnglishValue
                            LanguagePriority.BALANCED -> labels.languageBalancedValue
                        },
                        highlight = true,
                        enabled = true,
                    )

                    BilingualPreference.EnabledBilingualPreference -> QuickSettingsTileContent(
                        title = labels.vietlishTitle,
                        displayValue = labels.vietlishOffValue,
                        highlight = false,
                        enabled = true,
                    )

                    // The disabled tile shows the inactive reason only if it still has text after
                    // trimming, otherwise the off label, and it cannot be tapped.
                    BilingualPreference.DisabledPreference -> QuickSettingsTileContent(
                        title = labels.vietlishTitle,
                        displayValue = vietlishInactiveReason?.trim()
                            ?.takeIf(String::isNotEmpty)
                            ?: labels.vietlishOffValue,
                        highlight = false,
                        enabled = false,
                    )
                }
            }

            QuickSettingsAction.TOGGLE_AUTOCORRECT -> QuickSettingsTileContent(
                title = labels.autocorrectTitle,
                displayValue = if (autocorrectEnabled) labels.onLabel else labels.offLabel,
                highlight = autocorrectEnabled,
                enabled = true,
            )

            QuickSettingsAction.TOGGLE_SWIPE -> {
                // The short-swipes-only override shows swipe as off regardless of swipeEnabled and
                // disables the tile so the user cannot toggle it.
                val effectiveSwipeEnabled = swipeEnabled && !swipeForcedOffByShortSwipesOnly
                QuickSettingsTileContent(
                    title = labels.swipeTitle,
                    displayValue = if (effectiveSwipeEnabled) labels.onLabel else labels.offLabel,
                    highlight = effectiveSwipeEnabled,
                    enabled = !swipeForcedOffByShortSwipesOnly,
                )
            }

            // MODEL is treated as the baseline: any other tone style highlights the tile.
            QuickSettingsAction.CYCLE_TONE_STYLE -> QuickSettingsTileContent(
                title = labels.toneStyleTitle,
                displayValue = when (toneStyle) {
                    ToneStyle.MODEL -> labels.toneModelValue
                    ToneStyle.MODERN -> labels.toneModernValue
                    ToneStyle.TRADITIONAL -> labels.toneTraditionalValue
                },
                highlight = toneStyle != ToneStyle.MODEL,
                enabled = true,
            )

            QuickSettingsAction.TOGGLE_INCOGNITO -> QuickSettingsTileContent(
                title = labels.incognitoTitle,
                displayValue = if (incognitoEnabled) labels.onLabel else labels.offLabel,
                highlight = incognitoEnabled,
                enabled = true,
            )

            // FULL uses a label while LEFT and RIGHT use fixed symbol strings; any mode but FULL
            // highlights.
            QuickSettingsAction.CYCLE_ONE_HANDED -> QuickSettingsTileContent(
                title = labels.oneHandedTitle,
                displayValue = when (oneHandedMode) {
                    OneHandedMode.FULL -> labels.oneHandedFullValue
                    OneHandedMode.LEFT -> "\u25e7"
                    OneHandedMode.RIGHT -> "\u25e8"
                },
                highlight = oneHandedMode != OneHandedMode.FULL,
                enabled = true,
            )

            QuickSettingsAction.OPEN_EDIT_PANEL -> QuickSettingsTileContent(
                title = labels.editPanelTitle,
                displayValue = "",
                highlight = false,
                enabled = true,
            )

            QuickSettingsAction.OPEN_FULL_SETTINGS -> QuickSettingsTileContent(
                title = labels.allSettingsTitle,
                displayValue = labels.allSettingsValue,
                highlight = false,
                enabled = true,
            )

            // Close and reset-height produce empty title and value strings and are always enabled.
            QuickSettingsAction.CLOSE_KEYBOARD -> QuickSettingsTileContent(
                title = "",
                displayValue = "",
                highlight = false,
                enabled = true,
            )

            QuickSettingsAction.RESET_HEIGHT -> QuickSettingsTileContent(
                title = "",
                displayValue = "",
                highlight = false,
                enabled = true,
            )
        }
    }

    /**
     * Screen-percent bounds default to the first and last values of TuningRanges.pointerRange;
     * they are read when the companion initializes and serve as constructor defaults.
     */
    companion object {
        val defaultMinHeightScreenPercent = TuningRanges.pointerRange.first
        val defaultMaxHeightScreenPercent = TuningRanges.pointerRange.last
    }
}
