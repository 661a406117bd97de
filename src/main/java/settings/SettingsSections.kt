/*
 * Builds the essentials settings page in Compose: four section cards (language, comfort,
 * appearance, privacy), an expandable power-tools block, a gestures bottom sheet and a gate that
 * waits for keyboard setup. Each section wraps its rows in sectionCard and offers choices through
 * choiceGroup. choiceGroup measures the option labels to pick between a segmented row and a
 * stacked list. Rows read observable state held on SettingsActivity and write changes back through
 * its setters and save calls, so the next recomposition shows the new value. EssentialsPage shows
 * the gestures sheet for as long as gesturesState.sheetOpen is true. The lowercase functions at
 * the end take extra composer, changed and defaults arguments and forward to the composables;
 * composer and changed are ignored, and the defaults bits stand in for parameter defaults.
 */
@file:JvmName("SettingsSections")

package settings

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.KeyboardSetupStatus
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.SetupStatusCard
import app.lorritec.keyboard.VietlishSupport
import app.lorritec.keyboard.collectKeyboardSetupStatus
import app.lorritec.keyboard.prefs.LayoutsPreference
import app.lorritec.keyboard.theme.AppAppearanceMode
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import app.lorritec.keyboard.theme.rememberAppAppearanceMode
import components.SearchAnchor
import components.SettingsChoice
import components.SettingsDivider
import components.SettingsNavRow
import components.SettingsSlider
import components.SettingsSwitch
import components.searchAnchorModifier
import icons.AppearanceIcon
import icons.CheckIcon
import icons.CollapseIcon
import icons.ComfortIcon
import icons.ExpandIcon
import icons.GesturesIcon
import icons.LanguageIcon
import icons.LayoutManagerIcon
import icons.LicensesIcon
import icons.PrivacyIcon
import icons.ThemeManagerIcon
import language.LanguagePriority
import java.text.NumberFormat
import java.util.Locale

/**
 * Settings Section composables for LorriTec settings page.
 */

// --- Choice keys for Settings choices ---

val languageOptions = listOf(LanguagePriority.VI, LanguagePriority.AUTO, LanguagePriority.EN)
/**
 * Each list's order matches the order of the option labels of its choice, so a stored key's index
 * is the selected option's index. In tapModeKeys, index 1 ("balanced") is the fallback
 * ComfortSection uses when the stored mode is not in the list.
 */
@JvmField val typingMethodKeys = listOf("smart_auto", "simple", "vni", "off")
@JvmField val themeStyleKeys = listOf("model", "modern", "traditional")
@JvmField val tapModeKeys = listOf("precision", "balanced", "fat_finger")

// Appearance — theme manager, layout manager, app appearance, keyboard height, key customization
@Composable
fun AppearanceSection(activity: SettingsActivity) {
    // The actions slot holds navigation rows to the theme and layout managers, separated by a
    // divider. The content below holds the app appearance choice, the keyboard height block and
    // the key customization link.
    sectionCard(
        title = stringResource(2131821923),
        icon = AppearanceIcon,
        tag = "appearance",
        actions = {
            SettingsNavRow(
                ThemeManagerIcon,
                stringResource(2131820606),
                stringResource(2131820605),
                "essentials_theme_manager",
                { activity.openThemeManager() }
            )
            SettingsDivider()
            SettingsNavRow(
                LayoutManagerIcon,
                stringResource(2131820603),
                stringResource(2131820602),
                "essentials_layout_manager",
                { activity.openLayoutManager() }
            )
        }
    ) {
        // Uses the same key as the height block's searchAnchorModifier further down, so this
        // anchor sits at the top of the card's content while the modifier marks the block itself.
        SearchAnchor(activity, "appearance_height_portrait_title")
        val current = rememberAppAppearanceMode()
        val options = listOf(
            AppAppearanceMode.DARK,
            AppAppearanceMode.LIGHT,
            AppAppearanceMode.SYSTEM
        )
        val title = stringResource(2131820659)
        val summary = stringResource(2131820656)
        val labels = listOf(
            stringResource(2131820655),
            stringResource(2131820657),
            stringResource(2131820658)
        )
        // indexOf returns -1 when the remembered mode is not one of the three options. The
        // selectedIndex below maps that to 0, so DARK shows as selected.
        val currentIndex = options.indexOf(current)
        // onSelected maps the tapped index back to a mode through the same options list and calls
        // setAppAppearanceMode only when the mode differs from the current one, so tapping the
        // selected option does nothing.
        choiceGroup(
            title = title,
            summary = summary,
            options = labels,
            selectedIndex = if (currentIndex < 0) 0 else currentIndex,
            onSelected = { index ->
                val selected = options[index]
                if (selected != current) activity.setAppAppearanceMode(selected)
            },
            modifier = searchAnchorModifier(activity, "app_appearance"),
            testTagPrefix = "lorritec:appearance:",
            tagKeys = listOf("dark", "light", "system")
        )

        // Keyboard height as a locale-formatted percentage
        val configuration = LocalConfiguration.current
        // keyboardHeightPortrait is read through intValue, a whole-number percent; dividing by
        // 100.0 gives the fraction the percent formatter expects.
        val heightState = activity.keyboardHeightPortrait
        // Keyed on the height value and the configuration, so a new height or a configuration
        // change (such as a locale switch) rebuilds the label. Example: 85 becomes 0.85, which
        // formats as "85%" in an English locale.
        val heightLabel = remember(heightState.intValue, configuration) {
            NumberFormat.getPercentInstance(Locale.getDefault()).format(heightState.intValue / 100.0)
        }
        AnchoredBlock(searchAnchorModifier(activity, "appearance_height_portrait_title")) {
            KeyboardHeightContent(activity, heightLabel)
        }

        // Customize keyboard link
        AnchoredBlock(searchAnchorModifier(activity, "essentials_customize_keys")) {
            CustomizeKeysContent(activity)
        }
    }
}

// Comfort — gestures summary, tap mode, key feedback, tips
@Composable
fun ComfortSection(activity: SettingsActivity) {
    // The actions slot holds a single gestures row whose summary counts the enabled gestures. The
    // content holds the tap-mode choice, key feedback and tips.
    sectionCard(
        title = stringResource(2131821926),
        icon = ComfortIcon,
        tag = "comfort",
        actions = {
            // Number of enabled gestures out of five
            val gesturesAvailable = isCompactLayout(activity)
            val enabledCount = listOf(
                gesturesAvailable && activity.swipeTypingEnabled.value,
                isCompactLayout(activity) && activity.swipeTypingEnabled.value && activity.swipeTrailEnabled.value,
                activity.spacebarGestureEnabled.value,
                activity.backspaceGestureEnabled.value,
                isCompactLayout(activity) && activity.edgeGestureEnabled.value
            ).count { it }
            SettingsNavRow(
                GesturesIcon,
                stringResource(2131821953),
                stringResource(2131821952, enabledCount, 5),
                "essentials_gestures",
                { activity.gesturesState.sheetOpen.value = true },
                searchAnchorModifier(activity, "essentials_quick_gestures")
            )
        }
    ) {
        // The stored comfort mode is matched against tapModeKeys. An unknown or empty value gives
        // -1 and falls back to index 1.
        val currentIndex = tapModeKeys.indexOf(activity.typingComfortMode.value)
        val tapModeIndex = if (currentIndex < 0) 1 else currentIndex // default: balanced
        // The summary string follows the selected index: index 0 and index 2 each have their own
        // summary, and every other index, including the fallback 1, uses the third.
        choiceGroup(
            title = stringResource(2131821960),
            summary = stringResource(
                when (tapModeIndex) {
                    0 -> 2131821959
                    2 -> 2131821957
                    else -> 2131821955
                }
            ),
            options = listOf(
                stringResource(2131821958),
                stringResource(2131821954),
                stringResource(2131821956)
            ),
            selectedIndex = tapModeIndex,
            onSelected = { index -> app.lorritec.settings.SettingsValueChangeHandler(activity, 11).invoke(index) },
            modifier = searchAnchorModifier(activity, "essentials_typing_comfort"),
            testTagPrefix = "lorritec:comfort:"
        )

        // Same key as the feedback block's searchAnchorModifier on the next line, matching how the
        // other sections register an anchor before their anchored block.
        SearchAnchor(activity, "sound_on_keypress_title")
        AnchoredBlock(searchAnchorModifier(activity, "sound_on_keypress_title")) {
            KeyFeedbackContent(activity)
        }
        AnchoredBlock(searchAnchorModifier(activity, "essentials_keyboard_tips")) {
            KeyboardTipsContent(activity)
        }
    }
}

/**
 * Thin receiver form of SettingsChoice, so code inside SettingsActivity can call it without naming
 * the component; every argument passes straight through.
 */
@Composable
fun SettingsActivity.EssentialsChoice(
    title: String,
    summary: String,
    options: List<String>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
    enabled: Boolean
) {
    // enabled has no default here, unlike EssentialsSwitch, so each caller must state it.
    SettingsChoice(title, summary, options, selectedIndex, onSelected, enabled)
}

/**
 * Forwards to SettingsSlider and always passes 1.0f as the extra argument between range and
 * callback.
 */
@Composable
fun SettingsActivity.EssentialsSlider(
    title: String,
    summary: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    onValueChange: (Float) -> Unit,
    prefKey: String
) {
    // prefKey goes through unchanged; this wrapper neither reads nor writes the preference itself.
    SettingsSlider(title, summary, value, range, 1.0f, onValueChange, prefKey)
}

/**
 * Receiver form of SettingsSwitch with enabled defaulting to true.
 */
@Composable
fun SettingsActivity.EssentialsSwitch(
    title: String,
    summary: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true
) {
    SettingsSwitch(title, summary, checked, onCheckedChange, enabled = enabled)
}

/**
 * Card with a header row, then the optional actions, then the content. The test tag is
 * "lorritec:essentials:" plus tag, so tags must differ between cards.
 */
@Composable
fun sectionCard(
    title: String,
    icon: ImageVector,
    tag: String,
    actions: (@Composable ColumnScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // The card uses the higher surface container color with a 1dp outline-variant border. The
    // header icon is decorative (null content description), so screen readers announce only the
    // title text.
    val colors = MaterialTheme.colorScheme
    Surface(
        modifier = Modifier.fillMaxWidth().testTag("lorritec:essentials:$tag"),
        shape = LorriTecShapes.card,
        color = colors.surfaceContainerHigh,
        contentColor = colors.onSurface,
        border = BorderStroke(1.dp, colors.outlineVariant)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(icon, contentDescription = null, tint = colors.primary)
                Text(text = title, color = colors.onSurface, style = LorriTecType.titleRow)
            }
            // actions runs before content, so navigation rows always sit directly under the header
            // and above the card's own settings.
            actions?.invoke(this)
            content()
        }
    }
}

/**
 * Radio-style single choice. tagKeys must have at least as many entries as options, because it is
 * indexed directly. descriptions may be shorter, because it is read with getOrNull. By default
 * each option is tagged with its index ("0", "1", …) and has no description.
 */
@Composable
fun choiceGroup(
    title: String,
    summary: String,
    options: List<String>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
    modifier: Modifier,
    testTagPrefix: String,
    tagKeys: List<String> = options.indices.map { it.toString() },
    descriptions: List<String?> = options.map { null },
    enabled: Boolean = true
) {
    val colors = MaterialTheme.colorScheme
    val configuration = LocalConfiguration.current
    Column(
        modifier = Modifier.fillMaxWidth().then(modifier).padding(vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = title,
            color = if (enabled) colors.onSurface else colors.onSurfaceVariant,
            style = LorriTecType.titleRow
        )
        Text(text = summary, color = colors.onSurfaceVariant, style = LorriTecType.body)
        // BoxWithConstraints supplies the width available to the options, which decides whether
        // they fit side by side.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            val density = LocalDensity.current
            val textMeasurer = rememberTextMeasurer()
            // Each label is measured on one line without wrapping, in the label style, to get its
            // pixel width. The result is remembered until the labels, measurer or density change.
            val labelWidths = remember(options, textMeasurer, density) {
                options.map { label ->
                    textMeasurer.measure(
                        label,
                        style = LorriTecType.label,
                        maxLines = 1,
                        softWrap = false,
                        density = density
                    ).size.width.toFloat()
                }
            }
            val maxWidthPx = constraints.maxWidth.toFloat()
            val paddingPx = with(density) { 8.dp.toPx() }
            val gapPx = with(density) { 0.dp.toPx() }
            val borderPx = with(density) { 1.dp.toPx() }
            // Every label plus its padding and borders must fit into an equal share of the width
            val fitsInRow = when {
                // An empty options list counts as fitting; the row then draws only its outline,
                // because there is nothing to loop over.
                labelWidths.isEmpty() -> true
                // NaN or a non-positive width (such as an unmeasured or zero-width container)
                // forces the stacked list.
                maxWidthPx.isNaN() || maxWidthPx <= 0f -> false
                floatArrayOf(paddingPx, gapPx, borderPx).any { it.isInfinite() || it.isNaN() || it < 0f } -> false
                else -> {
                    val overhead = borderPx * 2f + (paddingPx * 2f + gapPx)
                    val slotWidth = maxWidthPx / labelWidths.size
                    labelWidths.all { width ->
                        !width.isInfinite() && !width.isNaN() && width >= 0f && width + overhead <= slotWidth
                    }
                }
            }
            // Narrow screens (under 340dp) and large font scales (1.5 and up) always get the
            // stacked list, even when the measured labels would fit. Example: 360dp at font scale
            // 1.3 is not compact; 320dp at any scale is.
            val compact = !(configuration.screenWidthDp >= 340 && configuration.fontScale < 1.5f)
            val selectedBorder = colors.primary
            val outline = colors.outline

            // Both tests must pass for the segmented row; any other case falls through to the
            // stacked list.
            if (!compact && fitsInRow) {
                // Segmented row
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .clip(LorriTecShapes.input)
                        .border(1.dp, outline, LorriTecShapes.input)
                        .selectableGroup()
                ) {
                    options.forEachIndexed { index, label ->
                        if (index > 0) {
                            // A 1dp outline-colored box before every option except the first draws
                            // the dividers between segments. fillMaxHeight works because the row
                            // uses IntrinsicSize.Min height.
                            Box(modifier = Modifier.width(1.dp).fillMaxHeight().background(outline))
                        }
                        val selected = index == selectedIndex
                        val description = descriptions.getOrNull(index)
                        // Only the outer ends get 16dp corners: the first option rounds its start
                        // side, the last option its end side, and a single option rounds both.
                        // Middle segments stay square.
                        val start = if (index == 0) 16f else 0f
                        val end = if (index == options.size - 1) 16f else 0f
                        val shape = RoundedCornerShape(
                            topStart = start.dp,
                            topEnd = end.dp,
                            bottomEnd = end.dp,
                            bottomStart = start.dp
                        )
                        // Each segment takes an equal weight of the row and is at least one touch
                        // target tall. A 2dp border marks the selected segment; it uses the
                        // primary color when the group is enabled and the outline color when it is
                        // not.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .heightIn(min = LorriTecDimens.touchTarget)
                                .background(optionContainerColor(selected, enabled), shape)
                                .then(
                                    if (selected) {
                                        Modifier.border(2.dp, if (enabled) selectedBorder else outline, shape)
                                    } else {
                                        Modifier
                                    }
                                )
                                .selectable(
                                    selected = selected,
                                    enabled = enabled,
                                    role = Role.RadioButton,
                                    onClick = { onSelected(index) }
                                )
                                .then(
                                    if (description != null) {
                                        // When a description exists it becomes the segment's
                                        // content description. The label's own semantics are
                                        // cleared below, so a screen reader reads the description
                                        // instead of the short label.
                                        Modifier.semantics { contentDescription = description }
                                    } else {
                                        Modifier
                                    }
                                )
                                .testTag(testTagPrefix + tagKeys[index])
                                .padding(horizontal = 8.dp, vertical = 12.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Segmented labels stay on one line and are ellipsized. The fit test
                            // above makes cutting unlikely unless the labels change after
                            // measuring.
                            Text(
                                text = label,
                                modifier = if (description != null) Modifier.clearAndSetSemantics {} else Modifier,
                                color = optionContentColor(selected, enabled),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = LorriTecType.label
                            )
                        }
                    }
                }
            } else {
                // Stacked list
                Column(
                    modifier = Modifier.fillMaxWidth().selectableGroup(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    options.forEachIndexed { index, label ->
                        val selected = index == selectedIndex
                        val description = descriptions.getOrNull(index)
                        val shape = LorriTecShapes.input
                        // Stacked rows always have a border: 1dp outline when unselected, 2dp when
                        // selected. This keeps every option visibly bounded without the shared row
                        // outline.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = LorriTecDimens.touchTarget)
                                .clip(shape)
                                .background(optionContainerColor(selected, enabled), shape)
                                .then(
                                    if (selected) {
                                        Modifier.border(2.dp, if (enabled) selectedBorder else outline, shape)
                                    } else {
                                        Modifier.border(1.dp, outline, shape)
                                    }
                                )
                                .selectable(
                                    selected = selected,
                                    enabled = enabled,
                                    role = Role.RadioButton,
                                    onClick = { onSelected(index) }
                                )
                                .then(
                                    if (description != null) {
                                        Modifier.semantics { contentDescription = description }
                                    } else {
                                        Modifier
                                    }
                                )
                                .testTag(testTagPrefix + tagKeys[index])
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The label takes the remaining width (weight 1) and is not limited to
                            // one line, so long labels wrap in the stacked form.
                            Text(
                                text = label,
                                modifier = Modifier.weight(1f).then(
                                    if (description != null) Modifier.clearAndSetSemantics {} else Modifier
                                ),
                                color = optionContentColor(selected, enabled),
                                style = LorriTecType.label
                            )
                            // The check icon appears only on the selected row. It is tinted as if
                            // selected, which still follows the disabled color when the group is
                            // disabled.
                            if (selected) {
                                Icon(
                                    CheckIcon,
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp),
                                    tint = optionContentColor(true, enabled)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Full-width column that applies the caller's modifier after fillMaxWidth. Sections pass
 * searchAnchorModifier here, so a whole block can be found as one anchor.
 */
@Composable
fun AnchoredBlock(modifier: Modifier, content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().then(modifier)) {
        content()
    }
}

@Composable
fun EssentialsPage(activity: SettingsActivity) {
    // The page heading is marked with heading semantics, so accessibility services can navigate to
    // it as a heading.
    Text(
        text = stringResource(2131822997),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 4.dp, top = LorriTecDimens.groupGap, bottom = 8.dp)
            .semantics { heading() },
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = LorriTecType.label
    )
    // Section order on the page is fixed here: language, comfort, appearance, then privacy. Cards
    // are spaced by sectionGap.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(LorriTecDimens.sectionGap)
    ) {
        LanguageSection(activity)
        ComfortSection(activity)
        AppearanceSection(activity)
        PrivacySection(activity)
    }
    // The gestures sheet is composed outside the column and only while sheetOpen is true. It opens
    // at the focus target currently stored in gesturesState and is closed through
    // closeGesturesSheet.
    if (activity.gesturesState.sheetOpen.value) {
        GesturesSheet(
            activity,
            activity.gesturesState.focusTarget.value,
            activity.gesturesState::closeGesturesSheet
        )
    }
}

/**
 * Shows content only when the collected setup status is READY. Any other status shows the
 * try-keyboard prompt with that status, so the caller's rows stay hidden until setup is done.
 */
@Composable
fun SetupGate(activity: SettingsActivity, content: @Composable () -> Unit) {
    val status = collectKeyboardSetupStatus()
    if (status.value == KeyboardSetupStatus.READY) {
        content()
    } else {
        TryKeyboardPrompt(activity, status.value)
    }
}

/**
 * Scrolls the anchor into view and outlines it when it is the focused gesture. The effect waits
 * for positioned, because bringing an unplaced node into view cannot find its bounds. highlighted
 * is never reset while this composable stays, but the border is drawn only while isTarget holds.
 * So refocusing the same anchor shows the outline at once, without waiting for the scroll.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FocusHighlight(anchor: GestureFocus, focused: GestureFocus?, content: @Composable () -> Unit) {
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val positioned = remember { mutableStateOf(false) }
    val highlighted = remember { mutableStateOf(false) }
    val isTarget = anchor == focused
    LaunchedEffect(isTarget, positioned.value) {
        if (isTarget && positioned.value) {
            bringIntoViewRequester.bringIntoView()
            highlighted.value = true
        }
    }
    val highlight = if (isTarget && highlighted.value) {
        Modifier.border(2.dp, MaterialTheme.colorScheme.primary, LorriTecShapes.input)
    } else {
        Modifier
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewRequester(bringIntoViewRequester)
            .onGloballyPositioned { positioned.value = true }
            .then(highlight)
    ) {
        content()
    }
}

// Language — bilingual typing, language priority, live Telex, tone style
@Composable
fun LanguageSection(activity: SettingsActivity) {
    // No actions slot: the card content holds the bilingual toggle, language priority, live Telex
    // and tone style. All of them depend on whether the active language set is supported by
    // VietlishSupport.
    sectionCard(
        title = stringResource(2131821945),
        icon = LanguageIcon,
        tag = "language"
    ) {
        SearchAnchor(activity, "multilang_vietlish_bilingual_title")
        SearchAnchor(activity, "vietlish_live_telex_title")
        SearchAnchor(activity, "multilang_vietlish_tone_style_title")
        val configuration = LocalConfiguration.current
        val displayMetrics = activity.resources.displayMetrics
        // A screen 600dp or wider reads the landscape layout key, any narrower screen the portrait
        // key. Example: 1080px at density 2.625 is about 411dp, so the portrait key is used.
        val layoutKey = if (displayMetrics.widthPixels / displayMetrics.density >= 600.0f) {
            "current_layout_landscape"
        } else {
            "current_layout_portrait"
        }
        // The layout list is loaded once per prefs object and configuration. The listener set up
        // in the DisposableEffect below refreshes it after that.
        val layouts = remember(activity.prefs, configuration) {
            mutableStateOf(LayoutsPreference.load(activity.resources, activity.prefs).layouts)
        }
        // The selected layout index comes from the pref for the chosen key; 0 is used when it is
        // missing. Changing the key builds a new state.
        val currentLayout = remember(activity.prefs, layoutKey) {
            mutableStateOf(Config.safeGetInt(activity.prefs, layoutKey, 0))
        }
        DisposableEffect(activity.prefs, configuration, layoutKey) {
            // Any preference change reloads both values, whichever key changed: the compiled-form
            // effect (SharedPreferenceListenerLambda kind 0) registers the listener and hands back
            // the handle that unregisters it on dispose, so a listener from an older key or
            // configuration does not write into stale state.
            SharedPreferenceListenerLambda(activity, layoutKey, layouts, currentLayout, 0).invoke(P.E_2()) as DisposableEffectResult
        }
        // The three language slots are resolved from the loaded layouts, the current layout index
        // and the activity's language settings. The trailing lambda maps a layout to its language.
        val languages = resolveActiveLanguages(
            layouts.value,
            currentLayout.value,
            activity.primaryLanguage,
            activity.secondaryLanguage,
            activity.tertiaryLanguage
        ) { layout -> activity.languageOf(layout) }
        val relaxed = activity.vietlishRelaxed.value
        val vietlishSupported = VietlishSupport.isSupported(
            languages.primary,
            languages.secondary,
            languages.tertiary,
            relaxed
        )
        // The hint is null when the combination is supported. Otherwise, with a third language
        // present, the first message is shown. Without one, the message depends on whether primary
        // plus secondary alone would pass under relaxed rules; the second message is chosen if so,
        // the third if not.
        val vietlishHint = if (vietlishSupported) {
            null
        } else {
            stringResource(
                when {
                    languages.tertiary != null -> 2131823521
                    VietlishSupport.isSupported(languages.primary, languages.secondary, null, true) -> 2131823519
                    else -> 2131823520
                }
            )
        }
        val bilingualTitle = stringResource(2131822827)
        AnchoredBlock(searchAnchorModifier(activity, "multilang_vietlish_bilingual_title")) {
            BilingualContent(activity, vietlishHint, bilingualTitle)
        }

        // Language priority; BALANCED is offered only when selected or unlocked
        val balancedUnlocked = rememberSaveable { activity.isBalancedPriorityUnlocked() }
        val current = LanguagePriority.fromKey(activity.languagePriority.value)
        var priorities = languageOptions
        // BALANCED joins the list when it is already the stored priority, so a stored BALANCED
        // stays visible and selectable even while locked.
        if (current == LanguagePriority.BALANCED || balancedUnlocked) {
            priorities = priorities + LanguagePriority.BALANCED
        }
        val vietnameseDescription = stringResource(2131821944)
        val autoLabel = stringResource(2131821939)
        val englishDescription = stringResource(2131821942)
        val balancedLabel = stringResource(2131821940)
        val priorityTitle = stringResource(2131821943)
        val prioritySummary = stringResource(2131821941)
        // Labels are chosen by the enum's ordinal, not by position in priorities. So VI, AUTO, EN
        // keep their labels whatever order the list has; any ordinal above 3 throws.
        val labels = priorities.map { priority ->
            when (priority.ordinal) {
                0 -> autoLabel
                1 -> "VI"
                2 -> "EN"
                3 -> balancedLabel
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // Descriptions follow the same ordinal mapping. Only two ordinals carry one, and those
        // options get a spoken description in choiceGroup.
        val descriptions = priorities.map { priority ->
            when (priority.ordinal) {
                0 -> null
                1 -> vietnameseDescription
                2 -> englishDescription
                3 -> null
                else -> throw NoWhenBranchMatchedException()
            }
        }
        val currentIndex = priorities.indexOf(LanguagePriority.fromKey(activity.languagePriority.value))
        // A stored key missing from the list (for example BALANCED after it was filtered out)
        // selects AUTO's position instead.
        val selectedIndex = if (currentIndex < 0) priorities.indexOf(LanguagePriority.AUTO) else currentIndex
        val priorityModifier = searchAnchorModifier(activity, "essentials_language_priority")
        val tagKeys = priorities.map { it.key }
        // The callback updates the in-memory priority and also saves it under
        // "pref_language_priority". Each option is tagged with its priority key. The whole group
        // is disabled when the language set is not supported.
        choiceGroup(
            title = priorityTitle,
            summary = prioritySummary,
            options = labels,
            selectedIndex = selectedIndex,
            onSelected = { index -> activity.languagePriority.value = priorities[index].key; activity.saveSetting("pref_language_priority", priorities[index].key) },
            modifier = priorityModifier,
            testTagPrefix = "lorritec:language_priority:",
            tagKeys = tagKeys,
            descriptions = descriptions,
            enabled = vietlishSupported
        )
        AnchoredBlock(searchAnchorModifier(activity, "vietlish_live_telex_title")) {
            LiveTelexContent(activity, vietlishSupported)
        }
        AnchoredBlock(searchAnchorModifier(activity, "multilang_vietlish_tone_style_title")) {
            ToneStyleContent(activity, vietlishSupported)
        }
    }
}

/**
 * Toggle link that reveals the given text. The expanded state survives recreation through
 * rememberSaveable. The state description switches between two strings so screen readers announce
 * whether the details are open.
 */
@Composable
fun LearnMoreDetails(text: String) {
    val colors = MaterialTheme.colorScheme
    val expanded = rememberSaveable { mutableStateOf(false) }
    val stateLabel = stringResource(if (expanded.value) 2131821764 else 2131821770)
    Column(modifier = Modifier.fillMaxWidth()) {
        Surface(
            onClick = { expanded.value = !expanded.value },
            modifier = Modifier
                .heightIn(min = LorriTecDimens.touchTarget)
                .testTag("lorritec:essentials:learn_details")
                .semantics { stateDescription = stateLabel },
            shape = LorriTecShapes.input,
            color = Color.Transparent,
            contentColor = colors.primary
        ) {
            Row(
                modifier = Modifier.padding(top = 12.dp, end = 8.dp, bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(2131821947), color = colors.primary, style = LorriTecType.label)
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    if (expanded.value) CollapseIcon else ExpandIcon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = colors.primary
                )
            }
        }
        // Expand and collapse both take 200ms, with a vertical size change combined with a fade.
        AnimatedVisibility(
            visible = expanded.value,
            enter = expandVertically(tween(200)) + fadeIn(tween(200)),
            exit = shrinkVertically(tween(200)) + fadeOut(tween(200))
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                    .testTag("lorritec:essentials:learn_details_text"),
                color = colors.onSurfaceVariant,
                style = LorriTecType.body
            )
        }
    }
}

/**
 * Forwards the setup status to SetupStatusCard. The action button calls onSetupAction with the
 * same status, so the activity handles whichever setup step is pending.
 */
@Composable
fun TryKeyboardPrompt(activity: SettingsActivity, status: KeyboardSetupStatus) {
    SetupStatusCard(
        status,
        { activity.onSetupAction(status) },
        searchAnchorModifier(activity, "section_test_keyboard"),
        true,
        stringResource(2131823065),
        "lorritec:settings:tryit"
    )
}

/**
 * The block is open when any of the listed flags is true, so opening a tool, the gestures details,
 * developer options or crash reports keeps it open even if the header toggle was not used.
 */
@Composable
fun PowerToolsSection(activity: SettingsActivity, content: @Composable () -> Unit) {
    val colors = MaterialTheme.colorScheme
    val tools = activity.powerToolsState
    val expanded = activity.gesturesState.detailsExpanded.value || tools.dictionaryOpen.value ||
        tools.backupOpen.value || tools.experimentsOpen.value || tools.eventLogOpen.value ||
        tools.clipboardHistoryOpen.value || activity.developerOptionsOpen.value ||
        activity.crashReportsOpen.value || tools.restoreOpen.value || tools.diagnosticsOpen.value ||
        tools.layoutEditorOpen.value || tools.themeEditorOpen.value || tools.importOpen.value ||
        tools.exportOpen.value || tools.textShortcutsOpen.value || tools.resetOpen.value ||
        tools.debugOpen.value
    // The chevron turns from 0 to 180 degrees over 200ms as expanded changes. The rotation state
    // goes into the header to draw it.
    val chevronRotation = animateFloatAsState(
        targetValue = if (expanded) 180.0f else 0.0f,
        animationSpec = tween(200),
        label = "powerToolsChevron"
    )
    val stateLabel = stringResource(if (expanded) 2131821764 else 2131821770)
    // Tapping the header calls togglePowerTools; expanded itself is derived from the flags above,
    // not stored here.
    val onToggle = { activity.togglePowerTools() }
    Column(modifier = Modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.height(LorriTecDimens.groupGap))
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = LorriTecShapes.card,
            color = colors.surfaceContainerLowest,
            contentColor = colors.onSurface,
            border = BorderStroke(1.dp, colors.outlineVariant)
        ) {
            PowerToolsHeader(activity, stateLabel, onToggle, expanded, colors, chevronRotation)
        }
        // The content expands and fades over 250ms, slightly slower than the 200ms chevron turn.
        AnimatedVisibility(
            visible = expanded,
            enter = expandVertically(tween(250)) + fadeIn(tween(250)),
            exit = shrinkVertically(tween(250)) + fadeOut(tween(250))
        ) {
            content()
        }
    }
}

/** [PrivacySection] as the compiled-form section lambdas (SettingsActionLambda3) call it. */
@Suppress("UNUSED_PARAMETER")
fun privacySection(activity: SettingsActivity, composer: Any?, changed: Int) = PrivacySection(activity)

// Privacy — licenses, on-device proof, learning, clipboard chip
@Composable
fun PrivacySection(activity: SettingsActivity) {
    // The actions slot has only the licenses row. The content shows the on-device statement card,
    // then the learning and clipboard chip blocks.
    sectionCard(
        title = stringResource(2131821951),
        icon = PrivacyIcon,
        tag = "privacy",
        actions = {
            SettingsNavRow(
                LicensesIcon,
                stringResource(2131822624),
                stringResource(2131821948),
                "essentials_licenses",
                { activity.openLicenses() }
            )
        }
    ) {
        // Same key as the learning block's searchAnchorModifier two lines below; the statement
        // card is placed between the anchor and the block.
        SearchAnchor(activity, "privacy_on_device_learning_title")
        PrivacyProof()
        AnchoredBlock(searchAnchorModifier(activity, "privacy_on_device_learning_title")) {
            OnDeviceLearningContent(activity)
        }
        AnchoredBlock(searchAnchorModifier(activity, "essentials_clipboard_chip")) {
            ClipboardChipContent(activity)
        }
    }
}

/**
 * Static information row: a decorative icon and a single text that takes the remaining width. It
 * has no state or callbacks.
 */
@Composable
fun PrivacyProof() {
    val colors = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(LorriTecShapes.input)
            .background(colors.surfaceContainerHighest)
            .padding(horizontal = 12.dp, vertical = 10.dp)
            .testTag("lorritec:essentials:privacy_proof"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(PrivacyIcon, contentDescription = null, modifier = Modifier.size(20.dp), tint = colors.primary)
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = stringResource(2131821950),
            modifier = Modifier.weight(1f),
            color = colors.onSurface,
            style = LorriTecType.body
        )
    }
}

/** The gestures sheet as compiled-form callers open it (TripleActionLambda kind 1): at [focus]'s pane, closed by [onDismiss]. */
@Composable
fun gesturesSheet(activity: SettingsActivity, focus: FlickMode?, onDismiss: () -> Any?, composer: androidx.compose.runtime.Composer?, changed: Int) =
    GesturesSheet(activity, focus?.name?.lowercase(), { onDismiss() })

/**
 * Opens fully expanded, because skipPartiallyExpanded is set. Dismissing through a swipe or the
 * scrim calls onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GesturesSheet(activity: SettingsActivity, focus: GestureFocus?, onDismiss: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A restricted keyboard is checked before a disabled one, so when both hold, the restricted
    // message is shown.
    val warning = when {
        activity.isKeyboardRestricted() -> stringResource(2131823213)
        !activity.isKeyboardEnabled() -> stringResource(2131821949)
        else -> null
    }
    val title = stringResource(2131821932)
    val hintSuffix = stringResource(2131821778)
    // A warning always replaces the hint. Without one, the hint is null while swipe typing is on;
    // otherwise it is the title and suffix joined by a middle dot, e.g. "Title · Suffix".
    val hint = warning ?: if (activity.swipeTypingEnabled.value) null else "$title \u00b7 $hintSuffix"
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = colors.surfaceContainerHigh,
        contentColor = colors.onSurface
    ) {
        GesturesSheetContent(focus, sheetState, colors, activity, title, warning, hint, onDismiss)
    }
}

/**
 * Joins text and an optional detail with a newline. Example: ("Sound", "Off") gives "Sound\nOff",
 * while ("Sound", null) returns "Sound" unchanged.
 */
fun withDetail(text: String, detail: String?): String =
    if (detail != null) "$text\n$detail" else text

/**
 * Unselected options are always transparent, enabled or not. Only the selected option gets a fill,
 * either primaryContainer or a muted container when disabled.
 */
@Composable
fun optionContainerColor(selected: Boolean, enabled: Boolean): Color = when {
    !selected -> Color.Transparent
    enabled -> MaterialTheme.colorScheme.primaryContainer
    else -> MaterialTheme.colorScheme.surfaceContainerLow
}

/**
 * Disabled takes precedence over selected, so every option in a disabled group uses
 * onSurfaceVariant.
 */
@Composable
fun optionContentColor(selected: Boolean, enabled: Boolean): Color = when {
    !enabled -> MaterialTheme.colorScheme.onSurfaceVariant
    selected -> MaterialTheme.colorScheme.onPrimaryContainer
    else -> MaterialTheme.colorScheme.onSurface
}

/**
 * True when the keyboard is enabled and not restricted; gates the gesture options.
 */
fun isCompactLayout(activity: SettingsActivity): Boolean {
    // Despite the name, the result is a keyboard-state test. ComfortSection uses it so that swipe,
    // trail and edge gestures count as enabled only on a usable keyboard.
    return activity.isKeyboardEnabled() && !activity.isKeyboardRestricted()
}

// The sections as compiled-form callers pass them: composables as X.a_2 lambdas, then composer, changed and defaults.

fun appendLine(text: String, detail: String?): String = withDetail(text, detail)

/**
 * Forwards to LearnMoreDetails; composer and changed are not used.
 */
fun learnMoreSection(text: String, composer: P.i_2, changed: Int) = LearnMoreDetails(text)

/**
 * Forwards to AppearanceSection; composer and changed are not used.
 */
fun appearanceSection(activity: SettingsActivity, composer: P.i_2, changed: Int) = AppearanceSection(activity)

/** TryKeyboardPrompt as its restart lambda (ApplyLayoutLambda) calls it. */
fun tryItSection(activity: SettingsActivity, status: KeyboardSetupStatus, composer: P.i_2, changed: Int) = TryKeyboardPrompt(activity, status)

/** PrivacyProof as its restart lambda (SwitchMixedLambda kind 0) calls it. */
fun privacyProofSection(composer: P.i_2, changed: Int) = PrivacyProof()

/**
 * Wraps the given content as the power-tools body and invokes it with the passed composer and 0 as
 * its changed argument.
 */
fun settingsContent(activity: SettingsActivity, content: X.a_2, composer: P.i_2, changed: Int) =
    PowerToolsSection(activity) { content.invoke(composer, 0) }

/** AnchoredBlock under the name the restart lambdas call. */
fun paddedContent(modifier: Modifier, content: X.a_2, composer: P.i_2, changed: Int) =
    AnchoredBlock(modifier) { content.invoke(composer, 0) }

/** SetupGate under the name the row callbacks call: [content] once the keyboard is set up. */
fun showWhenReady(activity: SettingsActivity, content: X.a_2, composer: P.i_2, changed: Int) =
    SetupGate(activity) { content.invoke(composer, 0) }

/** The main settings page's content, as the screen lambdas call it. */
fun mainSettingsContent(activity: SettingsActivity, composer: P.i_2, changed: Int) = app.lorritec.settings.settingsBody(activity)

/**
 * Bit 16 of defaults forces enabled to true, matching EssentialsSwitch's default. Any other value
 * leaves the passed flag as is.
 */
fun settingsSwitch(activity: SettingsActivity, title: String, summary: String, checked: Boolean,
                   onCheckedChange: Function1<Boolean, Any?>, enabled: Boolean, composer: P.i_2, changed: Int,
                   defaults: Int) =
    activity.EssentialsSwitch(title, summary, checked, { onCheckedChange(it) }, enabled || (defaults and 16) != 0)

/**
 * Forwards every argument to EssentialsChoice and adapts the callback type; there is no defaults
 * mask here, so enabled is taken as passed.
 */
fun settingsChoice(activity: SettingsActivity, title: String, summary: String, options: List<String>, selectedIndex: Int,
                   onSelected: Function1<Int, Any?>, enabled: Boolean, composer: P.i_2, changed: Int) =
    activity.EssentialsChoice(title, summary, options, selectedIndex, { onSelected(it) }, enabled)

/**
 * Forwards to EssentialsSlider, adapting the callback type.
 */
fun settingsSlider(activity: SettingsActivity, title: String, summary: String, value: Float,
                   range: ClosedFloatingPointRange<Float>, onValueChange: Function1<Float, Any?>, prefKey: String,
                   composer: P.i_2, changed: Int) =
    activity.EssentialsSlider(title, summary, value, range, { onValueChange(it) }, prefKey)

/**
 * Adapts the actions and content wrappers to ColumnScope lambdas, invoking each with the column
 * scope, the given composer and 0. A null actions stays null, so no actions slot is drawn.
 */
fun sectionCard(title: String, icon: ImageVector, tag: String, actions: X.a_2?, content: X.a_2, composer: P.i_2,
                changed: Int, defaults: Int) =
    sectionCard(title, icon, tag, actions?.let { a -> { scope: ColumnScope -> a.invoke(scope, composer, 0); Unit } }) {
        content.invoke(this, composer, 0)
    }

/**
 * Bits 128 and 256 of defaults, or a null list, select the index-based tag keys and the all-null
 * descriptions. Bit 512 forces enabled to true. Example: defaults = 640 (512 + 128) gives default
 * tags and an enabled group, while keeping the passed descriptions.
 */
fun choiceGroup(title: String, summary: String, options: List<String>, selectedIndex: Int,
                onSelected: Function1<Int, Any?>, modifier: androidx.compose.ui.e_2, testTagPrefix: String, tagKeys: List<String>?,
                descriptions: List<String?>?, enabled: Boolean, composer: P.i_2, changed: Int, defaults: Int) =
    choiceGroup(title, summary, options, selectedIndex, { onSelected(it) }, modifier as Modifier, testTagPrefix,
        if ((defaults and 128) != 0 || tagKeys == null) options.indices.map { it.toString() } else tagKeys,
        if ((defaults and 256) != 0 || descriptions == null) options.map { null } else descriptions,
        enabled || (defaults and 512) != 0)
