/*
 * Builds the swipe-trail settings card. It has an enable switch and, only while the trail is
 * enabled, style, width, fade and colour controls. Each control reads its current value from the
 * activity's state or settings and reports changes through a handler object made from the activity
 * and an integer code. Because the rows read that state as they compose, changing the switch or
 * the style shows or hides rows on the next recomposition. Dropdown selections are indexes, so
 * stored strings and colours are turned into positions in the option lists.
 */
@file:JvmName("SwipeTrailSection")

package settings

import androidx.compose.runtime.Composable
import app.lorritec.keyboard.SettingsActivity
import icons.IconRegistry
import app.lorritec.settings.SettingChangeListener
import app.lorritec.settings.SettingsChangeHandler
import app.lorritec.settings.SettingsRows
import app.lorritec.settings.SettingsValueChangeHandler
import app.compose.text.ComposeHelpers

@Composable
internal fun renderSwipeTrailSection(activity: SettingsActivity) {
    // The card's own toggle reads the view model's swipeTrailEnabled, while the rows inside read
    // the activity's swipe-trail state.
    SettingsRows.SectionCard(
        activity,
        ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_section_swipe_trail),
        IconRegistry.getIconSlot5().value,
        "swipe_trail",
        activity.settingsViewModel().swipeTrailEnabled.value,
        SettingsToggleListener(activity, 18),
        "section_swipe_trail"
    ) {
        SettingsRows.SwitchRow(
            activity,
            ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_swipe_trail_enabled),
            ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_swipe_trail_enabled_summary),
            activity.getSwipeTrailEnabledState().value,
            SettingChangeListener(activity, 19)
        )
        // All the controls below are composed only while this state is true.
        if (activity.getSwipeTrailEnabledState().value) {
            // The option order matters, because the when below maps each stored style to its
            // position: sparkle 0, glow 1, solid 2, fade 3, rainbow 4, none 5. Any unknown value
            // also selects index 0.
            SettingsRows.DropdownField(
                activity,
                ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_trail_style),
                ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_trail_style_summary),
                listOf(
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_trail_style_sparkle),
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_trail_style_glow),
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_trail_style_solid),
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_trail_style_fade),
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_trail_style_rainbow),
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.options_none)
                ),
                when (activity.getTrailStyleState().value) {
                    "glow" -> 1
                    "solid" -> 2
                    "fade" -> 3
                    "rainbow" -> 4
                    "none" -> 5
                    else -> 0
                },
                SettingsChangeHandler(activity, 22)
            )
            // The width slider runs from 2 to 20 in steps of 1. Its label rounds to whole numbers,
            // so 12.0 shows as "12dp".
            SettingsRows.SliderRow(
                activity,
                ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_trail_width),
                ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_trail_width_summary),
                activity.getTrailWidthSetting().current(),
                2f..20f,
                1f,
                SettingsToggleHandler(activity, 20),
                String.format("%.0fdp", activity.getTrailWidthSetting().current())
            )
            // The fade slider appears only for the glow and sparkle styles, and it spans 4 to 30.
            if (activity.getTrailStyleState().value == "glow" || activity.getTrailStyleState()
                    .value == "sparkle"
            ) {
                SettingsRows.SliderRow(
                    activity,
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_trail_fade),
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_trail_fade_summary),
                    activity.getTrailFadeSetting().current(),
                    4f..30f,
                    1f,
                    SettingsValueChangeHandler(activity, 24),
                    String.format("%.0fdp", activity.getTrailFadeSetting().current())
                )
            }
            SettingsRows.DropdownField(
                activity,
                ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_trail_color),
                ComposeHelpers.getString2(app.lorritec.keyboard.R.string.settings_trail_color_summary),
                listOf(
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.tuning_btn_color_blue),
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.tuning_btn_color_teal),
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.tuning_btn_color_green),
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.tuning_btn_color_orange),
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.options_red),
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.options_purple),
                    ComposeHelpers.getString2(app.lorritec.keyboard.R.string.tuning_btn_color_gold)
                ),
                activity.getAccentColor().getArgb().let { argb ->
                    when (argb) {
                        // Each listed ARGB constant selects the dropdown index shown beside it,
                        // and any other colour selects index 0, the first option.
                        0xFF3498DB.toInt() -> 1
                        0xFF2ECC71.toInt() -> 2
                        0xFFF39C12.toInt() -> 3
                        0xFFE74C3C.toInt() -> 4
                        0xFFC0C0C0.toInt() -> 5
                        0xFFFFD700.toInt() -> 6
                        else -> 0
                    }
                },
                SettingsToggleCallback(activity, 18)
            )
        }
    }
}

/** The section as its compiled-form callers pass it: composer and change flags last. */
fun renderSwipeTrailSection(activity: SettingsActivity, composer: Any?, changed: Int) = renderSwipeTrailSection(activity)
