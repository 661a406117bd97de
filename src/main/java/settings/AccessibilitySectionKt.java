/*
 * Builds the collapsible accessibility card of the settings screen with Compose.
 * renderAccessibilitySection opens a restart group and reads the card's title, icon and expanded
 * flag from the activity. It then hands SettingsRows.SectionCard a wrapped lambda that emits the
 * card body. The body always shows an intro text, a heading and the accessibility-mode switch. A
 * delay switch, a delay slider, an accent heading and six more switches appear only while
 * accessibilityModeEnabled is true. Each row reads its value from state held on the activity and
 * gets a new handler object bound to that activity.
 */
package settings;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.ui.Modifier;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.TuningRanges;

import layout.AppUtilsKt;
import androidx.compose.foundation.layout.RowScope;
import font.FontWeightHolder;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.graphics.vector.ImageVector;
import icons.IconRegistry;
import lambdas.ComposeLambdas;
import kotlin.ranges.ClosedFloatingPointRange;
import app.compose.text.ComposeHelpers;
import runtime.Composer;
import runtime.ComposerImpl;
import runtime.RecomposeScopeImpl;
import androidx.compose.runtime.State;
import settingsui.PreferenceChangeHandler;
import settingsui.PreferenceChangeListener;
import app.lorritec.settings.SettingsRows;
import app.lorritec.settings.SettingsValueChangeHandler;
import kotlin.Unit;
import app.textfield.Blend;
import app.textfield.StringFormatter;
import textstyle.ParagraphStyleHolder;
import util.UriTextReader;
import widgets.TextComposables;
import widgets.TextStyleHolder;
import widgets.TextStyleLocal;
import material.ThemeColors;
import widgets.ThemeColorsKt;

public final class AccessibilitySectionKt {

    public static final void renderAccessibilitySection(
            final SettingsActivity settingsActivity,
            Composer composer,
            final int i) {
        // The restart group opened here must be closed by the endRestartGroup call at the end of
        // the method. Everything emitted between the two belongs to this section's recompose
        // scope.
        ComposerImpl composerImplU = composer.startRestartGroup(112641077);
        String sectionAccessibility = ComposeHelpers.getString(composerImplU, 2131823034);
        ImageVector accessibilityIcon = (ImageVector) IconRegistry.accessibilityIcon.getValue();
        // The expanded flag is read from the activity's settings state rather than kept in this
        // composable, so the card's open or closed state lives outside it.
        Boolean sectionVisible = (Boolean) settingsActivity.getSettingsState().accessibilityExpanded.getValue();
        // Passed to SectionCard as the header's toggle callback.
        SettingsValueChangeHandler sectionToggle = new SettingsValueChangeHandler(settingsActivity, 1);
        // Alongside the localized title, the fixed strings "accessibility" and
        // "section_accessibility" are passed as identifiers. The body lambda is wrapped by
        // ComposeLambdas.wrap under a fixed group key, so it keeps a stable identity across
        // recompositions.
        SettingsRows.SectionCard(
                settingsActivity,
                sectionAccessibility,
                accessibilityIcon,
                "accessibility",
                sectionVisible,
                sectionToggle,
                "section_accessibility",
                null,
                0.0f,
                ComposeLambdas.wrap(
                        composerImplU, -444320078, new Function3() {
                            @Override
                            public final Object invoke(Object obj, Object obj2, Object obj3) {
                                RowScope contentScope = (RowScope) obj;
                                Composer groupComposer = (Composer) obj2;
                                int it = ((Number) obj3).intValue();
                                // The body is skipped only when the changed flags from SectionCard
                                // pass this test and the composer reports it may skip. Otherwise
                                // every row below is emitted again.
                                if ((it & 0x51) == 16 && groupComposer.getSkipping()) {
                                    groupComposer.skipToGroupEnd();
                                } else {
                                    String accessibilityDescription = ComposeHelpers.getString(groupComposer, 2131823029);
                                    // The intro text takes the theme's subtle colour from the
                                    // LocalThemeColors composition local and is drawn at 12 sp.
                                    TextComposables.renderText(accessibilityDescription, PaddingKt.j(Modifier.Companion, 0.0f, 0.0f, 0.0f, ((Number) 8).floatValue(), 7), ((ThemeColors) groupComposer.consume(ThemeColorsKt.LocalThemeColors)).subtleColor, UriTextReader.toSp(12), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, groupComposer, 3120, 0, 131056);
                                    String autocapitalizeLabel = ComposeHelpers.getString(groupComposer, 2131820575);
                                    // A heading in FontWeightHolder.weight separates the intro
                                    // from the switch rows.
                                    TextComposables.renderText(autocapitalizeLabel, PaddingKt.j(Modifier.Companion, 0.0f, 0.0f, 0.0f, 4, 7), 0L, 0L, FontWeightHolder.weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, groupComposer, 196656, 0, 131036);
                                    String disabledKeyVisibilityLabel = ComposeHelpers.getString(groupComposer, 2131823072);
                                    String disabledKeyVisibilityDescription = ComposeHelpers.getString(groupComposer, 2131823071);
                                    State keyboardLetters = settingsActivity.accessibilityModeEnabled;
                                    SettingsChangeHandler handleGlobalChange = new SettingsChangeHandler(settingsActivity, 0);
                                    // The master switch reads accessibilityModeEnabled and writes
                                    // through SettingsChangeHandler kind 0, bound to the activity.
                                    SettingsRows.SwitchRow(settingsActivity, disabledKeyVisibilityLabel, disabledKeyVisibilityDescription, ((Boolean) keyboardLetters.getValue()).booleanValue(), handleGlobalChange, null, false, groupComposer, 8, 48);
                                    boolean enableAutoSecond = ((Boolean) keyboardLetters.getValue()).booleanValue();
                                    // Every row in this block is emitted only while the master
                                    // switch state is true. When it is false, these rows leave the
                                    // composition and none of their handlers are created.
                                    if (enableAutoSecond) {
                                        String swipeSpeedDescription = ComposeHelpers.getString(groupComposer, 2131820585);
                                        String swipeSpeedDescription2 = ComposeHelpers.getString(groupComposer, 2131820584);
                                        State autoCountLetters = settingsActivity.accessibilityDelayOverride;
                                        SettingChangeListener handleVoiceCountChange = new SettingChangeListener(settingsActivity, 0);
                                        // This switch shows the negation of
                                        // accessibilityDelayOverride, while the slider below takes
                                        // the same state un-negated as its enabled flag. With the
                                        // override false, the switch shows on and the slider is
                                        // disabled. With the override true, the switch shows off
                                        // and the slider is enabled.
                                        SettingsRows.SwitchRow(settingsActivity, swipeSpeedDescription, swipeSpeedDescription2, !((Boolean) autoCountLetters.getValue()).booleanValue(), handleVoiceCountChange, null, false, groupComposer, 8, 48);
                                        String autoCountLabel = ComposeHelpers.getString(groupComposer, 2131820573);
                                        String lookAheadDistanceLabel = ComposeHelpers.getString(groupComposer, 2131820572);
                                        float lookAheadDistanceValue = settingsActivity.accessibilityDelayMs.getFloatValue();
                                        // The slider's bounds come from TuningRanges.maxRange,
                                        // converted to a float range by AppUtilsKt.toFloatRange.
                                        ClosedFloatingPointRange plainSize = AppUtilsKt.toFloatRange(TuningRanges.maxRange);
                                        boolean enabled = ((Boolean) autoCountLetters.getValue()).booleanValue();
                                        // The value text is built from the same
                                        // accessibilityDelayMs reading, with an "ms" unit, so the
                                        // text and the thumb show one value.
                                        String formattedMs = StringFormatter.formatWithUnit(settingsActivity.accessibilityDelayMs.getFloatValue(), "ms");
                                        SettingsToggleListener handleVoiceCountToggle = new SettingsToggleListener(settingsActivity, 0);
                                        // The slider writes through SettingsToggleListener kind 0.
                                        // Its enabled argument is true only while the switch above
                                        // is shown off.
                                        SettingsRows.SliderRow(settingsActivity, autoCountLabel, lookAheadDistanceLabel, lookAheadDistanceValue, plainSize, 5.0f, handleVoiceCountToggle, formattedMs, enabled, null, null, groupComposer, 196616, 768);
                                        // A sub-heading is resolved through Blend.resolveLabel. It
                                        // is drawn in the theme's accent colour with the paragraph
                                        // style from LocalTextStyles, and it opens the group of
                                        // six option switches.
                                        String disableLabel = Blend.resolveLabel(Modifier.Companion, ((Number) 8).floatValue(), groupComposer, 2131820574, groupComposer);
                                        ParagraphStyleHolder autoPeekLabel = ((TextStyleHolder) groupComposer.consume(TextStyleLocal.LocalTextStyles)).paragraphStyle;
                                        TextComposables.renderText(disableLabel, PaddingKt.j(Modifier.Companion, 16, 0.0f, 0.0f, 4, 6), ((ThemeColors) groupComposer.consume(ThemeColorsKt.LocalThemeColors)).accentColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, autoPeekLabel, groupComposer, 48, 0, 65528);
                                        String toneLabel = ComposeHelpers.getString(groupComposer, 2131820577);
                                        String toneDescription = ComposeHelpers.getString(groupComposer, 2131820576);
                                        State timeDisplayLabel = settingsActivity.firstAccessibilityOption;
                                        SettingsSwitchHandler handleAutoSecondChange = new SettingsSwitchHandler(settingsActivity, 0);
                                        // This and the five switches after it follow one pattern.
                                        // Each reads a boolean State on the activity, builds a
                                        // handler of a given class and kind bound to the activity,
                                        // and passes both to SwitchRow. Their order in the code is
                                        // their order on screen.
                                        SettingsRows.SwitchRow(settingsActivity, toneLabel, toneDescription, ((Boolean) timeDisplayLabel.getValue()).booleanValue(), handleAutoSecondChange, null, false, groupComposer, 8, 48);
                                        String autoSpaceLabel = ComposeHelpers.getString(groupComposer, 2131822864);
                                        String autoSpaceDescription = ComposeHelpers.getString(groupComposer, 2131822863);
                                        State autoSpaceAfterPhrase = settingsActivity.secondAccessibilityOption;
                                        PreferenceChangeListener handleAutoSpaceChange = new PreferenceChangeListener(settingsActivity, 1);
                                        SettingsRows.SwitchRow(settingsActivity, autoSpaceLabel, autoSpaceDescription, ((Boolean) autoSpaceAfterPhrase.getValue()).booleanValue(), handleAutoSpaceChange, null, false, groupComposer, 8, 48);
                                        String autoSpaceLabel2 = ComposeHelpers.getString(groupComposer, 2131820581);
                                        String autoSpaceHintText = ComposeHelpers.getString(groupComposer, 2131820580);
                                        State autoWordPool = settingsActivity.thirdAccessibilityOption;
                                        PreferenceChangeHandler handleGestureDetectionChange = new PreferenceChangeHandler(settingsActivity, 1);
                                        SettingsRows.SwitchRow(settingsActivity, autoSpaceLabel2, autoSpaceHintText, ((Boolean) autoWordPool.getValue()).booleanValue(), handleGestureDetectionChange, null, false, groupComposer, 8, 48);
                                        String repeatedLetterLabel = ComposeHelpers.getString(groupComposer, 2131820587);
                                        String repeatedLetterDescription = ComposeHelpers.getString(groupComposer, 2131820586);
                                        State series = settingsActivity.fourthAccessibilityOption;
                                        SettingsToggleHandler handleGestureDetectionToggle = new SettingsToggleHandler(settingsActivity, 0);
                                        SettingsRows.SwitchRow(settingsActivity, repeatedLetterLabel, repeatedLetterDescription, ((Boolean) series.getValue()).booleanValue(), handleGestureDetectionToggle, null, false, groupComposer, 8, 48);
                                        String multiTapLetterLabel = ComposeHelpers.getString(groupComposer, 2131820579);
                                        String series2 = ComposeHelpers.getString(groupComposer, 2131820578);
                                        State doubleTapLetters = settingsActivity.fifthAccessibilityOption;
                                        SettingsValueChangeHandler handleVoiceGlideMidWrongPathChange = new SettingsValueChangeHandler(settingsActivity, 2);
                                        SettingsRows.SwitchRow(settingsActivity, multiTapLetterLabel, series2, ((Boolean) doubleTapLetters.getValue()).booleanValue(), handleVoiceGlideMidWrongPathChange, null, false, groupComposer, 8, 48);
                                        String doubleTapLetterLabel = ComposeHelpers.getString(groupComposer, 2131820583);
                                        String diacriticOnLongPressLabel = ComposeHelpers.getString(groupComposer, 2131820582);
                                        State saveTypedPhrasesLabel = settingsActivity.sixthAccessibilityOption;
                                        SettingsToggleCallback doubleTapLetterOnLongPress = new SettingsToggleCallback(settingsActivity, 0);
                                        SettingsRows.SwitchRow(settingsActivity, doubleTapLetterLabel, diacriticOnLongPressLabel, ((Boolean) saveTypedPhrasesLabel.getValue()).booleanValue(), doubleTapLetterOnLongPress, null, false, groupComposer, 8, 48);
                                    }
                                }
                                // Unit is returned whether the body was skipped or emitted.
                                return Unit.INSTANCE;
                            }
                        }), composerImplU, 806882312, 192);
        // endRestartGroup returns null when there is no scope to restart. In that case nothing is
        // registered and the method simply returns.
        RecomposeScopeImpl endRestartGroup = composerImplU.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        // The block is a SectionRestarter holding the activity and i. Compose runs it to recompose
        // this section on its own.
        endRestartGroup.block = new SectionRestarter(settingsActivity, i, 0);
    }
}
