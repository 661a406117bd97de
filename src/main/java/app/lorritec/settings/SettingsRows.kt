/*
 * Adapts the sections' row calls to the widgets of components, most overloads and aliases
 * forwarding to settingsCard, switchRow, sliderRow, choiceRow, navRow, navRowDivider or a modifier
 * function and dropping arguments those widgets don't take. Compiled-form overloads take
 * listeners, ranges and bodies as Any?, and the private helpers turn them back into typed calls.
 * call1 and call0 invoke a listener only if it has the right arity, range falls back to 0..1, and
 * content runs a two- or three-argument body with the current composer. Aliases such as switchRow,
 * slider or choice pass their arguments on unchanged.
 */
package app.lorritec.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.lorritec.keyboard.SettingsActivity
import components.choiceRow
import components.highlightModifier as componentsHighlight
import components.navRow
import components.navRowDivider
import components.settingsCard
import components.sliderRow
import components.switchRow

/**
 * The settings rows as the sections call them, both from Kotlin and in compiled form with the
 * composer and change flags at the end (those are not needed here: the rows compose into the
 * current composition). The widgets themselves are those of components.
 */
object SettingsRows {

    /**
     * Invokes f with value only when f is a one-argument function; null or a function of another
     * arity is skipped without error. The cast checks arity alone, so value reaches the listener
     * as it is and must already be the type it takes, e.g. a Boolean for a switch.
     */
    @Suppress("UNCHECKED_CAST")
    private fun call1(f: Any?, value: Any?) {
        (f as? (Any?) -> Any?)?.invoke(value)
    }

    /**
     * Same as call1 for listeners of no argument; whatever the listener returns is dropped.
     */
    @Suppress("UNCHECKED_CAST")
    private fun call0(f: Any?) {
        (f as? () -> Any?)?.invoke()
    }

    /**
     * Gives r when it is a float range and 0f..1f otherwise, so a null range yields a slider from
     * 0 to 1; only the range type is checked, not its bounds.
     */
    @Suppress("UNCHECKED_CAST")
    private fun range(r: Any?): ClosedFloatingPointRange<Float> = r as? ClosedFloatingPointRange<Float> ?: 0f..1f

    /** Runs a section's content given in compiled form: a lambda of (scope, composer, flags). */
    @Composable
    private fun content(content: Any?) {
        // Function3 bodies get a null scope, the current composer and flags 1; Function2 bodies
        // get the composer and 1. A body that is both counts as Function3, since that check comes
        // first, and anything else, null included, composes nothing.
        @Suppress("UNCHECKED_CAST")
        when (content) {
            is Function3<*, *, *, *> -> (content as (Any?, Any?, Any?) -> Any?)(null, currentComposer, 1)
            is Function2<*, *, *> -> (content as (Any?, Any?) -> Any?)(currentComposer, 1)
        }
    }

    // ---------------------------------------------------------------- rows taking the compiled-form listener classes

    @Composable
    @JvmName("SectionCardWithListener")
    fun SectionCard(
        activity: SettingsActivity, title: String, icon: Any?, key: String, expanded: Boolean,
        onToggle: Function1<*, *>, testTag: String, body: @Composable () -> Unit,
    ) = settingsCard(activity, title, testTag, expanded, { call1(onToggle, it) }, body)

    @Composable
    @JvmName("SwitchRowWithListener")
    fun SwitchRow(activity: SettingsActivity, title: String, summary: String?, checked: Boolean, onChange: Function1<*, *>) =
        switchRow(title, summary, checked, { call1(onChange, it) })

    /**
     * As SwitchRowWithListener for sliders; the last argument, true, keeps the row always enabled.
     */
    @Composable
    @JvmName("SliderRowWithListener")
    fun SliderRow(
        activity: SettingsActivity, title: String, summary: String?, value: Float,
        valueRange: ClosedFloatingPointRange<Float>, step: Float, onValueChange: Function1<*, *>, valueLabel: String?,
    ) = sliderRow(title, summary, value, valueRange, step, { call1(onValueChange, it) }, valueLabel, true)

    /**
     * onSelect receives through call1 the Int that choiceRow reports, and the row is always
     * enabled.
     */
    @Composable
    @JvmName("DropdownFieldWithListener")
    fun DropdownField(
        activity: SettingsActivity, title: String, summary: String?, options: List<String>,
        selectedIndex: Int, onSelect: Function1<*, *>,
    ) = choiceRow(title, summary, options, selectedIndex, { call1(onSelect, it) }, true)

    // ---------------------------------------------------------------- section cards

    @Composable
    @JvmStatic
    fun SectionCard(
        activity: SettingsActivity, title: String, icon: Any?, key: String, expanded: Boolean,
        onToggle: (Boolean) -> Unit, testTag: String, body: @Composable () -> Unit,
    ) = settingsCard(activity, title, testTag, expanded, onToggle, body)

    /** Tags a control with [tag] so tests and the search find it. */
    @JvmStatic
    fun testTagModifier(activity: SettingsActivity, tag: String): Modifier = Modifier.testTag(tag)

    /**
     * The same card as SectionCard, with anchor in the place of the test tag; icon and key are
     * taken but never passed on.
     */
    @Composable
    @JvmStatic
    fun SettingsSection(
        activity: SettingsActivity, title: String, icon: Any?, key: String, expanded: Boolean,
        onToggle: (Boolean) -> Unit, anchor: String, body: @Composable () -> Unit,
    ) = settingsCard(activity, title, anchor, expanded, onToggle, body)

    /**
     * A null expanded counts as collapsed, onToggle goes through call1 and body through content,
     * so a body that is not a two- or three-argument function leaves the card empty. padding,
     * weight, composer, changed and defaults are ignored.
     */
    @Composable
    @JvmStatic
    fun SectionCard(
        activity: SettingsActivity, title: String, icon: Any?, key: String, expanded: Boolean?,
        onToggle: Any?, anchor: String?, padding: Any?, weight: Any?, body: Any?,
        composer: Any?, changed: Int, defaults: Int,
    ) = settingsCard(activity, title, anchor, expanded == true, { call1(onToggle, it) }) { content(body) }

    /**
     * Alias of the compiled SectionCard; all thirteen arguments are passed on in order.
     */
    @Composable
    @JvmStatic
    fun section(
        activity: SettingsActivity, title: String, icon: Any?, key: String, expanded: Boolean?,
        onToggle: Any?, anchor: String?, padding: Any?, weight: Any?, body: Any?,
        composer: Any?, changed: Int, defaults: Int,
    ) = SectionCard(activity, title, icon, key, expanded, onToggle, anchor, padding, weight, body, composer, changed, defaults)

    // ---------------------------------------------------------------- switches

    @Composable
    @JvmStatic
    fun SwitchRow(
        activity: SettingsActivity, title: String, summary: String?, checked: Boolean,
        onChange: (Boolean) -> Unit, testTag: String? = null,
    ) = switchRow(title, summary, checked, onChange)

    /**
     * Same as the typed SwitchRow without its testTag parameter, which that overload does not use
     * either.
     */
    @Composable
    @JvmStatic
    fun SettingsSwitchRow(
        activity: SettingsActivity, title: String, summary: String?, checked: Boolean, onChange: (Boolean) -> Unit,
    ) = switchRow(title, summary, checked, onChange)

    /** A switch in compiled form; [key] names its search anchor. */
    @Composable
    @JvmStatic
    fun SwitchRow(
        activity: SettingsActivity, title: String, summary: String?, checked: Boolean, onChange: Any?,
        key: Any?, enabled: Boolean, composer: Any?, changed: Int, defaults: Int,
    ) = switchRow(title, summary, checked, { call1(onChange, it) },
        enabled = enabled || (defaults and 32) != 0,
        modifier = if (key is String) components.searchAnchorModifier(activity, key) else Modifier)

    /**
     * Alias of the compiled SwitchRow, the only overload an Any? onChange fits. There a set 32 bit
     * of defaults enables the row whatever enabled holds: enabled false with defaults 32 gives an
     * enabled row, with defaults 0 a disabled one. key becomes a search anchor only when it is a
     * String.
     */
    @Composable
    @JvmStatic
    fun switchRow(
        activity: SettingsActivity, title: String, summary: String?, checked: Boolean, onChange: Any?,
        key: Any?, enabled: Boolean, composer: Any?, changed: Int, defaults: Int,
    ) = SwitchRow(activity, title, summary, checked, onChange, key, enabled, composer, changed, defaults)

    /**
     * Another alias of the compiled SwitchRow.
     */
    @Composable
    @JvmStatic
    fun toggle(
        activity: SettingsActivity, title: String, summary: String?, checked: Boolean, onChange: Any?,
        key: Any?, enabled: Boolean, composer: Any?, changed: Int, defaults: Int,
    ) = SwitchRow(activity, title, summary, checked, onChange, key, enabled, composer, changed, defaults)

    // ---------------------------------------------------------------- sliders

    @Composable
    @JvmStatic
    fun SliderRow(
        activity: SettingsActivity, title: String, summary: String?, value: Float,
        valueRange: ClosedFloatingPointRange<Float>, step: Float, onValueChange: (Float) -> Unit,
        valueLabel: String?, enabled: Boolean = true,
    ) = sliderRow(title, summary, value, valueRange, step, onValueChange, valueLabel, enabled)

    /** A slider in compiled form. */
    @Composable
    @JvmStatic
    fun SliderRow(
        activity: SettingsActivity, title: String, summary: String?, value: Float, valueRange: Any?,
        step: Float, onChange: Any?, label: String?, enabled: Boolean, extra: Any?, hint: Any?,
        composer: Any?, changed: Int, defaults: Int,
    ) = sliderRow(title, summary, value, range(valueRange), step, { call1(onChange, it) }, label, enabled || (defaults and 128) != 0)

    /** A search result's section badge in compiled form: [icon] in a [boxSize] box at [iconSize], tagged [testTag]. */
    @Composable
    @JvmStatic
    fun IconBadge(
        icon: Any?, modifier: Modifier?, boxSize: Float, iconSize: Float, testTag: String, composer: Any?, changed: Int,
        defaults: Int,
    ) = resultBadge(icon as androidx.compose.ui.graphics.vector.ImageVector, androidx.compose.ui.unit.Dp(boxSize),
        androidx.compose.ui.unit.Dp(iconSize), testTag)

    /**
     * Alias of the compiled SliderRow, where a set 128 bit of defaults forces the row enabled, a
     * valueRange that is not a float range becomes 0f..1f, and extra and hint are dropped.
     */
    @Composable
    @JvmStatic
    fun sliderRow(
        activity: SettingsActivity, title: String, summary: String?, value: Float, valueRange: Any?,
        step: Float, onChange: Any?, label: String?, enabled: Boolean, extra: Any?, hint: Any?,
        composer: Any?, changed: Int, defaults: Int,
    ) = SliderRow(activity, title, summary, value, valueRange, step, onChange, label, enabled, extra, hint, composer, changed, defaults)

    /**
     * Second alias of the compiled SliderRow, behaving exactly as sliderRow.
     */
    @Composable
    @JvmStatic
    fun slider(
        activity: SettingsActivity, title: String, summary: String?, value: Float, valueRange: Any?,
        step: Float, onChange: Any?, label: String?, enabled: Boolean, extra: Any?, hint: Any?,
        composer: Any?, changed: Int, defaults: Int,
    ) = SliderRow(activity, title, summary, value, valueRange, step, onChange, label, enabled, extra, hint, composer, changed, defaults)

    // ---------------------------------------------------------------- choices

    @Composable
    @JvmStatic
    fun DropdownField(
        activity: SettingsActivity, title: String, summary: String?, options: List<String>,
        selectedIndex: Int, onSelect: (Int) -> Unit, enabled: Boolean = true,
    ) = choiceRow(title, summary, options, selectedIndex, onSelect, enabled)

    /**
     * onSelect runs through call1, and a set 32 bit of defaults enables the row even when enabled
     * is false.
     */
    @Composable
    @JvmStatic
    fun DropdownField(
        activity: SettingsActivity, title: String, summary: String?, options: List<String>,
        selectedIndex: Int, onSelect: Any?, enabled: Boolean, composer: Any?, changed: Int, defaults: Int,
    ) = choiceRow(title, summary, options, selectedIndex, { call1(onSelect, it) }, enabled || (defaults and 32) != 0)

    /**
     * Alias of the compiled DropdownField.
     */
    @Composable
    @JvmStatic
    fun choice(
        activity: SettingsActivity, title: String, summary: String?, options: List<String>,
        selectedIndex: Int, onSelect: Any?, enabled: Boolean, composer: Any?, changed: Int, defaults: Int,
    ) = DropdownField(activity, title, summary, options, selectedIndex, onSelect, enabled, composer, changed, defaults)

    /**
     * Also an alias of the compiled DropdownField; it shares its name with the components widget
     * but takes activity first.
     */
    @Composable
    @JvmStatic
    fun choiceRow(
        activity: SettingsActivity, title: String, summary: String?, options: List<String>,
        selectedIndex: Int, onSelect: Any?, enabled: Boolean, composer: Any?, changed: Int, defaults: Int,
    ) = DropdownField(activity, title, summary, options, selectedIndex, onSelect, enabled, composer, changed, defaults)

    // ---------------------------------------------------------------- navigation rows

    @Composable
    @JvmStatic
    fun NavRow(
        icon: Any?, label: String, description: String?, key: String?, onClick: Any?, extra: Any?,
        composer: Any?, changed: Int, defaults: Int,
    ) = navRow(icon, label, description, key) { call0(onClick) }

    /**
     * Alias of NavRow, which runs onClick through call0 and drops extra and the compiled
     * arguments.
     */
    @Composable
    @JvmStatic
    fun row(
        icon: Any?, label: String, description: String?, key: String?, onClick: Any?, extra: Any?,
        composer: Any?, changed: Int, defaults: Int,
    ) = NavRow(icon, label, description, key, onClick, extra, composer, changed, defaults)

    /**
     * Alias of NavRow as well.
     */
    @Composable
    @JvmStatic
    fun navEntry(
        icon: Any?, label: String, description: String?, key: String?, onClick: Any?, extra: Any?,
        composer: Any?, changed: Int, defaults: Int,
    ) = NavRow(icon, label, description, key, onClick, extra, composer, changed, defaults)

    /**
     * composer and changed are not used.
     */
    @Composable
    @JvmStatic
    fun NavRowDivider(composer: Any?, changed: Int) = navRowDivider()

    // ---------------------------------------------------------------- search anchors

    @JvmStatic
    fun highlightModifier(activity: SettingsActivity, key: String): Modifier = componentsHighlight(activity, key)

    /**
     * The composer is taken only to match compiled callers and is ignored, giving the same
     * modifier as the two-argument highlightModifier.
     */
    @JvmStatic
    fun highlightModifier(activity: SettingsActivity, key: String, composer: Any?): Modifier =
        componentsHighlight(activity, key)

    /**
     * Unlike highlightModifier, this gives components' search anchor modifier; the composer is
     * ignored.
     */
    @JvmStatic
    fun searchTarget(activity: SettingsActivity, key: String, composer: Any?): Modifier =
        components.searchAnchorModifier(activity, key)

    /**
     * The same search anchor modifier as searchTarget.
     */
    @JvmStatic
    fun selectableModifier(activity: SettingsActivity, key: String, composer: Any?): Modifier =
        components.searchAnchorModifier(activity, key)

    /** Two action contents side by side in [modifier] (TripleActionLambda kind 0), in compiled form. */
    @JvmStatic
    @Composable
    fun ActionRows(modifier: Modifier, first: Any?, second: Any?, composer: androidx.compose.runtime.Composer?, changed: Int) {
        // Both contents share one Row, first at its start and second after it. content passes
        // null, not this Row's scope, to a three-argument content, and a content of any other
        // shape draws nothing.
        androidx.compose.foundation.layout.Row(modifier) {
            content(first)
            content(second)
        }
    }
}
