/*
 * Builds the autocorrection settings screen as Compose UI, reading each current value from the
 * settings activity's state holders and giving every row a listener object built from the activity
 * (and, for tuning rows, the tuning snapshot and its channel settings). autocorrectionSection
 * draws a section whose body shows a master switch and, only while that switch is on, the
 * behaviour, learning and context rows followed by tuningSection. tuningSection picks
 * standardTuning or channelTuning from the tuning's ranking preset, then adds the shared sliders
 * and a reset button guarded by a confirmation dialog. Each composable opens a restart group on
 * entry and, on exit, hands the returned scope a block that re-invokes it with the same arguments,
 * so the composer can re-run one section alone.
 */
package settings;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;
import app.autocorrect.AutocorrectTuning;
import app.autocorrect.ManifestException;
import app.autocorrect.PackValidator;
import app.autocorrect.SettingsItemState;
import app.autocorrect.LayoutPreset;
import app.compose.text.ComposeHelpers;
import app.drag.Buttons;
import app.drag.Dialogs;
import app.drag.Text;
import androidx.compose.ui.text.font.FontWeight;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.TextQuoter;
import app.lorritec.keyboard.TuningRanges;
import app.lorritec.settings.BooleanStateSetter;
import app.lorritec.settings.ResetStateAction;
import app.lorritec.settings.SettingChangeListener;
import app.lorritec.settings.SettingsRows;
import app.lorritec.settings.SettingsChangeHandler;
import app.lorritec.settings.SettingsValueChangeHandler;
import app.lorritec.settings.SliderSettings;
import popover.subkeyassign.ComposedCallbackAction;
import kotlin.collections.CollectionsKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import decode.ChannelSwapSetter;
import decode.SettingsActionFunction;
import decode.SettingsCallback;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import groups.ComposerGroups;
import icons.IconRegistry;
import lambdas.ComposableLambdas;
import app.lorritec.theme.LayoutActions;
import kotlin.math.MathKt;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;
import runtime.Composer;
import runtime.ComposerImpl;
import runtime.FloatSetting;
import runtime.IntSetting;
import androidx.compose.runtime.MutableState;
import runtime.RecomposeScope;
import runtime.StatePolicy;
import layout.AppUtilsKt;
import androidx.compose.foundation.layout.ColumnScope;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static composables and no fields, so all state lives in the activity and the tuning
 * objects passed in.
 */
public final class AutocorrectSettings {
   /**
    * Draws the collapsible section row, passing its header switch state, a change handler, a
    * search key and the body lambda to SettingsRows.section. The changed flags are stored in the
    * restart block at the end, so a later recomposition re-invokes this method with the same
    * flags.
    */
   public static final void autocorrectionSection(SettingsActivity activity, Composer composer, int changed) {
      // The fixed key identifies this call site to the composer and must stay paired with
      // endRestartGroup at the end of the method.
      ComposerImpl group = composer.startRestartGroup(378889093);
      // The section header switch reads autocorrectionEnabled from getSettingsState(), which is a
      // different state holder from autocorrectActive, the one that gates the body rows.
      SettingsRows.section(activity, ComposeHelpers.getString2(group, 2131823038), (l0.d_2) IconRegistry.spellcheckIcon.getValue(), "autocorrection",
            (Boolean) activity.getSettingsState().autocorrectionEnabled.getValue(), new SettingsChangeHandler2(activity, 6), "section_autocorrection", null, 0.0F,
            ComposableLambdas.composableLambda(group, 2010131138, new Function3() {
         @Override
         public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
            // Function3 is generic, so the scope, composer and changed flags arrive as Object and
            // are cast here.
            ColumnScope columnScope = (ColumnScope) scopeArg;
            Composer innerComposer = (Composer) composerArg;
            // The body is skipped only when the masked flags equal 16 and the composer reports
            // skipping. For example, flags 0x10 give 0x10 & 0x51 = 16 and can skip, while flags
            // 0x11 give 17 and force the body to run.
            if ((((Number) changedArg).intValue() & 0x51) == 16 && innerComposer.getSkipping()) {
               innerComposer.skipToGroupEnd();
            } else {
               String toggleTitle = ComposeHelpers.getString2(innerComposer, 2131820774);
               String toggleSummary = ComposeHelpers.getString2(innerComposer, 2131820773);
               SettingsActivity settingsActivity = activity;
               // Both the switch state and the gate below are read from this one MutableState, so
               // the body recomposes as soon as the switch flips.
               MutableState autocorrectActive = settingsActivity.autocorrectActive;
               SettingsRows.switchRow(settingsActivity, toggleTitle, toggleSummary, (Boolean) autocorrectActive.getValue(), new SettingsChangeHandler2(settingsActivity, 7), null, false, innerComposer, 8, 48);
               // The remaining options are only shown while autocorrection is switched on
               if ((Boolean) autocorrectActive.getValue()) {
                  // Unlike the master switch, this row passes a search key, so settings search can
                  // jump to it.
                  SettingsRows.switchRow(settingsActivity, ComposeHelpers.getString2(innerComposer, 2131820741), ComposeHelpers.getString2(innerComposer, 2131820740),
                        (Boolean) settingsActivity.backspaceUndoAutocorrect.getValue(), new SettingsChangeListener(settingsActivity, 4), "backspace_undo_autocorrect",
                        false, innerComposer, 196616, 32);
                  String header = ComposeHelpers.getString2(innerComposer, 2131820744);
                  FontWeight weight = FontWeight.Companion.getSemiBold();
                  Modifier.Companion modifierBase = Modifier.Companion;
                  float bottomPadding = 4;
                  Modifier headerModifier = PaddingKt.j(modifierBase, 0.0F, 8, 0.0F, bottomPadding, 5);
                  // The four one-element arrays hold the format argument for the quantity-string
                  // and percent labels, and each is filled just before its row is drawn.
                  Object[] maxEditArgs = new Object[1];
                  Object[] contextArgs = new Object[1];
                  Object[] percentArgs = new Object[1];
                  Object[] candidateArgs = new Object[1];
                  // Group header drawn semibold with 8 of top padding and 4 of bottom padding; the
                  // zeros and nulls are placeholders for defaulted parameters.
                  Text.text(header, headerModifier, 0L, 0L, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, innerComposer, 196656, 0, 131036);
                  String limitTitle = ComposeHelpers.getString2(innerComposer, 2131820792);
                  String limitSummary = ComposeHelpers.getString2(innerComposer, 2131820791);
                  IntSetting candidateLimit = settingsActivity.candidateLimit;
                  // sliderRow works in floats, so integer settings are widened here and given a
                  // step of 1.0, which keeps the slider on whole numbers.
                  float limitValue = candidateLimit.getIntValue();
                  // The integer range from TuningRanges is converted to a float range so it
                  // matches the slider's float value.
                  ClosedFloatingPointRange limitRange = AppUtilsKt.toFloatRange(TuningRanges.candidateLimitRange);
                  SettingsToggleListener limitListener = new SettingsToggleListener(settingsActivity, 4);
                  int limitCount = candidateLimit.getIntValue();
                  candidateArgs[0] = candidateLimit.getIntValue();
                  // The quantity string receives the current value both as the plural count and as
                  // the format argument. For example, a limit of 3 selects the plural form for 3
                  // and inserts "3".
                  SettingsRows.sliderRow(settingsActivity, limitTitle, limitSummary, limitValue, limitRange, 1.0F, limitListener, ComposeHelpers.getQuantityFormattedString(2131689548, limitCount, candidateArgs, innerComposer), false, null,
                        null, innerComposer, 196616, 896);
                  String thresholdTitle = ComposeHelpers.getString2(innerComposer, 2131820766);
                  String thresholdSummary = ComposeHelpers.getString2(innerComposer, 2131820765);
                  FloatSetting confidenceThreshold = settingsActivity.confidenceThreshold;
                  float threshold = confidenceThreshold.getFloatValue();
                  // A range of 0.5 to 0.9 with a step of 0.05 gives nine positions. The label
                  // multiplies the value by 100, so 0.75 becomes "75%" through the "%.0f%%"
                  // format, using the default locale.
                  ClosedFloatingPointRange thresholdRange = RangesKt.rangeTo(0.5F, 0.9F);
                  SettingsChangeHandler3 thresholdListener = new SettingsChangeHandler3(settingsActivity, 4);
                  percentArgs[0] = confidenceThreshold.getFloatValue() * 100;
                  SettingsRows.sliderRow(settingsActivity, thresholdTitle, thresholdSummary, threshold, thresholdRange, 0.05F, thresholdListener, String.format("%.0f%%", Arrays.copyOf(percentArgs, 1)),
                        false, null, null, innerComposer, 196616, 896);
                  String delayTitle = ComposeHelpers.getString2(innerComposer, 2131820790);
                  String delaySummary = ComposeHelpers.getString2(innerComposer, 2131820789);
                  IntSetting commitDelay = settingsActivity.commitDelayMs;
                  // The delay slider runs from 100 to 2000 in steps of 50, which is 38 steps and
                  // 39 positions, and its label is the bare integer with no unit.
                  SettingsRows.sliderRow(settingsActivity, delayTitle, delaySummary, commitDelay.getIntValue(), RangesKt.rangeTo(100.0F, 2000.0F), 50.0F,
                        new SettingChangeListener(settingsActivity, 7), String.valueOf(commitDelay.getIntValue()), false, null, null, innerComposer, 196616, 896);
                  // This header uses 16 of top padding, against 8 for the first header, to
                  // separate it from the sliders above.
                  String learningHeader = ComposeHelpers.getString2(innerComposer, 2131820803);
                  float topPadding = 16;
                  Text.text(learningHeader, PaddingKt.j(modifierBase, 0.0F, topPadding, 0.0F, bottomPadding, 5), 0L, 0L, weight, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, innerComposer, 196656, 0, 131036);
                  SettingsRows.switchRow(settingsActivity, ComposeHelpers.getString2(innerComposer, 2131820776), ComposeHelpers.getString2(innerComposer, 2131820775),
                        (Boolean) settingsActivity.learnWords.getValue(), new SettingsChangeHandler(settingsActivity, 8), null, false, innerComposer, 8, 48);
                  // A third header uses the same padding and weight as the learning header and
                  // introduces the context and edit-distance sliders.
                  Text.text(ComposeHelpers.getString2(innerComposer, 2131820739),
                        PaddingKt.j(modifierBase, 0.0F, topPadding, 0.0F, bottomPadding, 5), 0L, 0L, weight, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, innerComposer, 196656, 0, 131036);
                  String contextTitle = ComposeHelpers.getString2(innerComposer, 2131820810);
                  String contextSummary = ComposeHelpers.getString2(innerComposer, 2131820809);
                  IntSetting contextWords = settingsActivity.contextWords;
                  float contextValue = contextWords.getIntValue();
                  // The context slider starts at 0, so it offers six positions, 0 to 5.
                  ClosedFloatingPointRange contextRange = RangesKt.rangeTo(0.0F, 5.0F);
                  SettingsToggleHandler contextListener = new SettingsToggleHandler(settingsActivity, 6);
                  int contextCount = contextWords.getIntValue();
                  contextArgs[0] = contextWords.getIntValue();
                  SettingsRows.sliderRow(settingsActivity, contextTitle, contextSummary, contextValue, contextRange, 1.0F, contextListener, ComposeHelpers.getQuantityFormattedString(2131689544, contextCount, contextArgs, innerComposer), false, null,
                        null, innerComposer, 196616, 896);
                  String editTitle = ComposeHelpers.getString2(innerComposer, 2131820802);
                  String editSummary = ComposeHelpers.getString2(innerComposer, 2131820801);
                  IntSetting maxEditDistance = settingsActivity.maxEditDistance;
                  float editValue = maxEditDistance.getIntValue();
                  // Edit distance runs from 0 to 4 with a step of 1, and its label reuses the
                  // quantity resource of the candidate limit row.
                  ClosedFloatingPointRange editRange = RangesKt.rangeTo(0.0F, 4.0F);
                  SettingsValueChangeHandler editListener = new SettingsValueChangeHandler(settingsActivity, 8);
                  int editCount = maxEditDistance.getIntValue();
                  maxEditArgs[0] = maxEditDistance.getIntValue();
                  SettingsRows.sliderRow(settingsActivity, editTitle, editSummary, editValue, editRange, 1.0F, editListener, ComposeHelpers.getQuantityFormattedString(2131689548, editCount, maxEditArgs, innerComposer), false,
                        null, null, innerComposer, 196616, 896);
                  // The tuning rows are composed inside the gated block, so they disappear along
                  // with the other rows when autocorrection is switched off.
                  AutocorrectSettings.tuningSection(settingsActivity, innerComposer, 8);
               }
            }
            // Kotlin function types expect Unit.INSTANCE as the return value of a lambda that
            // yields no value.
            return Unit.INSTANCE;
         }
      }), group, 806882312, 192);
      // A scope is returned only when this group needs to be restartable; the BackupRestoreAction
      // block then re-invokes this method with the same activity and flags.
      RecomposeScope scope = group.endRestartGroup();
      if (scope != null) {
         scope.block = new BackupRestoreAction(activity, changed, 1);
      }
   }

   /**
    * Composes the tuning block from one AutocorrectTuning snapshot: a preset chooser, that
    * preset's own rows, shared sliders and toggles, a cost slider shown only for CHANNEL, and a
    * reset button with a confirmation dialog.
    */
   public static final void tuningSection(SettingsActivity activity, Composer composer, int changed) {
      ComposerImpl group = composer.startRestartGroup(132198988);
      // The tuning value is read once, and that same object is handed to every listener built in
      // this pass, as well as to the preset-specific composables.
      AutocorrectTuning tuning = (AutocorrectTuning) activity.autocorrectTuning.getValue();
      SliderSettings.SliderSetting defaultSpec = SliderSettings.bandGap;
      String heading = ComposeHelpers.getString2(group, 2131820806);
      FontWeight weight = FontWeight.Companion.getSemiBold();
      Modifier.Companion modifierBase = Modifier.Companion;
      Text.text(heading, PaddingKt.j(modifierBase, 0.0F, 16, 0.0F, 4, 5), 0L, 0L, weight, null, 0L, null, null, 0L,
            0, false, 0, 0, null, group, 196656, 0, 131036);
      // This replaceable group wraps the label loop, so the varying number of inner groups stays
      // balanced for the composer; it closes right after the loop.
      group.startReplaceableGroup(998538583);
      List<LayoutPreset> presets = LayoutPreset.getEntries();
      ArrayList<String> presetLabels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(presets, 10));
      Iterator<LayoutPreset> presetIterator = presets.iterator();
      while (presetIterator.hasNext()) {
         // Preset ordinal 0 and ordinal 1 each map to their own string. Any other ordinal opens
         // and closes an empty group before throwing NoWhenBranchMatchedException, which keeps the
         // group structure balanced even on that path.
         int ordinal = presetIterator.next().ordinal();
         String label;
         if (ordinal != 0) {
            if (ordinal != 1) {
               group.startReplaceableGroup(587245911);
               group.end(false);
               throw new NoWhenBranchMatchedException();
            }
            group.startReplaceableGroup(587250489);
            label = ComposeHelpers.getString2(group, 2131820794);
            group.end(false);
         } else {
            group.startReplaceableGroup(587247542);
            label = ComposeHelpers.getString2(group, 2131820793);
            group.end(false);
         }
         // Labels are appended in getEntries order, so label i describes entry i.
         presetLabels.add(label);
      }
      group.end(false);
      // The selected index comes from indexOf on the same entries list, so it lines up with the
      // labels. LayoutActions receives the activity and this tuning snapshot.
      SettingsRows.choiceRow(activity, ComposeHelpers.getString2(group, 2131820796), ComposeHelpers.getString2(group, 2131820795), presetLabels, LayoutPreset.getEntries().indexOf(tuning.getRanking()),
            new LayoutActions(activity, 3, tuning), false, group, 4104, 32);
      LayoutPreset mode = tuning.getRanking();
      int modeOrdinal = mode.ordinal();
      // Ordinal 0 composes standardTuning and ordinal 1 composes channelTuning, each inside its
      // own keyed group, so switching preset replaces the rows instead of reusing their slots. Any
      // other ordinal throws.
      if (modeOrdinal != 0) {
         if (modeOrdinal != 1) {
            group.startReplaceableGroup(998562759);
            group.end(false);
            throw new NoWhenBranchMatchedException();
         }
         group.startReplaceableGroup(998566628);
         channelTuning(activity, tuning, group, 8);
         group.end(false);
      } else {
         group.startReplaceableGroup(998564513);
         standardTuning(activity, tuning, group, 8);
         group.end(false);
      }
      String ratioTitle = ComposeHelpers.getString2(group, 2131820788);
      String ratioSummary = ComposeHelpers.getString2(group, 2131820787);
      // The range comes from AutocorrectTuning.AutocorrectSettings but the step comes from
      // SliderSettings, so the two tables must agree for the slider to land on valid values.
      ClosedFloatingPointRange ratioRange = AutocorrectTuning.AutocorrectSettings.minExactRatio.range;
      float ratioStep = SliderSettings.minExactRatio.step;
      SettingsSliderListener ratioListener = new SettingsSliderListener(activity, tuning, 1);
      Object[] ratioArgs = new Object[1];
      float minExactRatio = tuning.getMinExactRatio();
      // The ratio is shown as a whole percentage, so 0.8 becomes 80 and then "80%".
      ratioArgs[0] = 100 * minExactRatio;
      String ratioLabel = String.format("%.0f%%", Arrays.copyOf(ratioArgs, 1));
      Object[] suggestionArgs = new Object[1];
      Object[] candidateArgs = new Object[1];
      SettingsRows.sliderRow(activity, ratioTitle, ratioSummary, minExactRatio, ratioRange, ratioStep, ratioListener, ratioLabel, false, null, null, group, 8, 896);
      String candidatesTitle = ComposeHelpers.getString2(group, 2131820786);
      String candidatesSummary = ComposeHelpers.getString2(group, 2131820785);
      int maxCandidates = tuning.getMaxSubstitutions();
      SliderSettings.IntSetting candidateSpec = SliderSettings.maxSubstitutions;
      ClosedFloatingPointRange candidateRange = candidateSpec.floatRange;
      float candidateStep = candidateSpec.step;
      ScaleChangeHandler candidateListener = new ScaleChangeHandler(activity, tuning, 1);
      candidateArgs[0] = maxCandidates;
      // The plural count and the format argument are both the current substitution limit, so the
      // wording follows the number shown.
      SettingsRows.sliderRow(activity, candidatesTitle, candidatesSummary, maxCandidates, candidateRange, candidateStep, candidateListener, ComposeHelpers.getQuantityFormattedString(2131689548, maxCandidates, candidateArgs, group), false, null, null, group, 8, 896);
      String penaltyTitle = ComposeHelpers.getString2(group, 2131820783);
      String penaltySummary = ComposeHelpers.getString2(group, 2131820782);
      ClosedFloatingPointRange penaltyRange = AutocorrectTuning.AutocorrectSettings.lengthEditBudget.range;
      SliderSettings.SliderSetting penaltySpec = SliderSettings.lengthEditBudget;
      float penaltyStep = penaltySpec.step;
      ToggleChangeHandler penaltyListener = new ToggleChangeHandler(activity, tuning, 1);
      float transpositionPenalty = tuning.getLengthEditBudget();
      // The label text comes from the spec's own format method applied to the current value.
      SettingsRows.sliderRow(activity, penaltyTitle, penaltySummary, transpositionPenalty, penaltyRange, penaltyStep, penaltyListener, penaltySpec.format(transpositionPenalty), false, null, null, group, 8, 896);
      String splitTitle = ComposeHelpers.getString2(group, 2131820772);
      String splitSummary = ComposeHelpers.getString2(group, 2131820771);
      SettingChangeHandler splitListener = new SettingChangeHandler(activity, tuning, 1);
      SettingsRows.switchRow(activity, splitTitle, splitSummary, tuning.getElongationCollapseEnabled(), splitListener, null, false, group, 8, 48);
      String limitToggleTitle = ComposeHelpers.getString2(group, 2131820781);
      String limitToggleSummary = ComposeHelpers.getString2(group, 2131820778);
      SettingsActionFunction limitToggle = new SettingsActionFunction(activity, 2, tuning);
      // The inflection guard's current state is read again for the min-stem slider below and for
      // the CHANNEL cost slider.
      SettingsRows.switchRow(activity, limitToggleTitle, limitToggleSummary, tuning.getInflectionGuardEnabled(), limitToggle, null, false, group, 8, 48);
      String limitTitle = ComposeHelpers.getString2(group, 2131820780);
      String limitSummary = ComposeHelpers.getString2(group, 2131820779);
      int suggestionLimit = tuning.getInflectionGuardMinStem();
      SliderSettings.IntSetting limitSpec = SliderSettings.inflectionGuardMinStem;
      ClosedFloatingPointRange limitRange = limitSpec.floatRange;
      float limitStep = limitSpec.step;
      SettingsCallback limitListener = new SettingsCallback(activity, tuning);
      suggestionArgs[0] = suggestionLimit;
      // Unlike the ordinary rows, this slider passes the guard switch's state as its extra boolean
      // argument, with mask 768 instead of 896, so its presentation follows the switch above.
      SettingsRows.sliderRow(activity, limitTitle, limitSummary, suggestionLimit, limitRange, limitStep, limitListener, ComposeHelpers.getQuantityFormattedString(2131689548, suggestionLimit, suggestionArgs, group), tuning.getInflectionGuardEnabled(), null, null, group, 8, 768);
      // This group wraps the conditional CHANNEL block, so the slots stay consistent whether or
      // not the cost slider is present.
      group.startReplaceableGroup(998691520);
      if (mode == LayoutPreset.CHANNEL) {
         // The value read here is the channel's inflection cost, not the completion cost its
         // variable name suggests.
         float completionCost = tuning.getChannel().getInflectionCost();
         // Values of 10 and above (or infinite) are pinned to the slider's upper end
         if (Float.isInfinite(completionCost) || completionCost >= 10.0F) {
            completionCost = 10.0F;
         }
         String costTitle = ComposeHelpers.getString2(group, 2131820758);
         String costSummary = ComposeHelpers.getString2(group, 2131820757);
         ClosedFloatingPointRange costRange = AutocorrectTuning.AutocorrectSettings.channelInflectionCost.range;
         SliderSettings.SliderSetting costSpec = SliderSettings.channelInflectionCost;
         float costStep = costSpec.step;
         SettingsActionHandler2 costListener = new SettingsActionHandler2(activity, tuning);
         group.startReplaceableGroup(998719072);
         // At the pinned value of 10 the label becomes a fixed string instead of a number. A NaN
         // cost passes both tests unchanged and is formatted as a number, while 7.3 is formatted
         // normally and Infinity or 12.5 are shown as 10.
         String costLabel = completionCost >= 10.0F ? ComposeHelpers.getString2(group, 2131820816) : costSpec.format(completionCost);
         group.end(false);
         SettingsRows.sliderRow(activity, costTitle, costSummary, completionCost, costRange, costStep, costListener, costLabel, tuning.getInflectionGuardEnabled(), null, null, group, 8, 768);
      }
      // On first composition the remembered slot is Composer.Companion.Empty, so a boolean state
      // starting at FALSE is created and stored. Later passes get the same holder back, which
      // keeps the dialog flag across recompositions.
      Object dialogState = ComposerGroups.nextRememberedValue(group, false, 998732040);
      Object empty = Composer.Companion.Empty;
      if (dialogState == empty) {
         dialogState = ComposeHelpers.newStateHolder(Boolean.FALSE, StatePolicy.INSTANCE);
         group.updateRememberedValue(dialogState);
      }
      P.c0_2 showDialog = (P.c0_2) dialogState;
      Object openAction = ComposerGroups.nextRememberedValue(group, false, 998734368);
      if (openAction == empty) {
         // The button's click action is remembered around the dialog flag, so the same instance is
         // passed to the button on every recomposition.
         openAction = new StateResetter(showDialog, 1);
         group.updateRememberedValue(openAction);
      }
      Function0 onReset = (Function0) openAction;
      group.end(false);
      // The reset button is given top padding of 8 and tagged with the search target
      // "autocorrect_tuning_reset", so settings search can locate it.
      Buttons.outlinedButton(onReset,
            PaddingKt.j(SizeKt.d(modifierBase, 1.0F), 0.0F, 8,
            0.0F, 0.0F, 13).then(SettingsRows.searchTarget(activity, "autocorrect_tuning_reset", group)), false, null, null, null, null, null,
            SettingsDialogComposables.dialogOne, group, 805306374, 508);
      // The dialog is composed only while the remembered flag is true, and its dismiss action is
      // remembered in its own keyed group.
      if ((Boolean) showDialog.getValue()) {
         group.startReplaceableGroup(998745057);
         Object dismissAction = group.rememberedValue();
         if (dismissAction == empty) {
            dismissAction = new BooleanStateSetter(showDialog, 3);
            group.updateRememberedValue(dismissAction);
         }
         Function0 onDismiss = (Function0) dismissAction;
         group.end(false);
         Dialogs.alertDialog(onDismiss, ComposableLambdas.composableLambda(group, 611496790, new Function2() {
            @Override
            public final Object invoke(Object composerArg, Object changedArg) {
               Composer innerComposer = (Composer) composerArg;
               // The lambda skips when the masked flags equal 2 and the composer is skipping;
               // flags of 0x2 skip, while 0x3 would run the body.
               if ((((Number) changedArg).intValue() & 0xb) == 2 && innerComposer.getSkipping()) {
                  innerComposer.skipToGroupEnd();
               } else {
                  // The confirm action is built fresh on each composition and receives both the
                  // activity and the dialog flag.
                  Buttons.textButton(new ResetSettingsAction(activity, showDialog, 0), null, false, null, null, null, null, SettingsDialogComposables.dialogTwo, innerComposer, 805306368, 510);
               }
               return Unit.INSTANCE;
            }
         }), null, ComposableLambdas.composableLambda(group, 1181768596, new Function2() {
            @Override
            public final Object invoke(Object composerArg, Object changedArg) {
               Composer innerComposer = (Composer) composerArg;
               if ((((Number) changedArg).intValue() & 0xb) == 2 && innerComposer.getSkipping()) {
                  innerComposer.skipToGroupEnd();
               } else {
                  // The cancel action is remembered inside its own replaceable group, so it is
                  // created only once for the lifetime of the dialog.
                  innerComposer.startReplaceableGroup(587468224);
                  Object remembered = innerComposer.rememberedValue();
                  if (remembered == Composer.Companion.Empty) {
                     remembered = new ResetStateAction(showDialog, 0);
                     innerComposer.updateRememberedValue(remembered);
                  }
                  Function0 onCancel = (Function0) remembered;
                  innerComposer.endReplaceableGroup();
                  Buttons.textButton(onCancel, null, false, null, null, null, null, SettingsDialogComposables.dialogThree, innerComposer, 805306374, 510);
               }
               return Unit.INSTANCE;
            }
         }), SettingsDialogComposables.dialogFour, SettingsDialogComposables.dialogFive, null, 0L, 0L, 0L, 0L, 0.0F, null, group, 1772598, 16276);
      }
      RecomposeScope scope = group.endRestartGroup();
      if (scope != null) {
         // PreviewAction re-invokes this method with the same activity and changed flags when the
         // scope restarts.
         scope.block = new PreviewAction(activity, changed, 0);
      }
   }

   /**
    * Composes the rows used by preset ordinal 0: two float sliders, then a switch followed by an
    * integer slider whose extra boolean argument carries that switch's state.
    */
   public static final void standardTuning(SettingsActivity activity, AutocorrectTuning tuning, Composer composer, int changed) {
      ComposerImpl group = composer.startRestartGroup(2068831096);
      SliderSettings.SliderSetting defaultSpec = SliderSettings.bandGap;
      String gapTitle = ComposeHelpers.getString2(group, 2131820743);
      String gapSummary = ComposeHelpers.getString2(group, 2131820742);
      // As in tuningSection, each row takes its range from AutocorrectTuning.AutocorrectSettings
      // and its step and label format from SliderSettings.
      ClosedFloatingPointRange gapRange = AutocorrectTuning.AutocorrectSettings.bandGap.range;
      SliderSettings.SliderSetting gapSpec = SliderSettings.bandGap;
      float gapStep = gapSpec.step;
      SettingsSliderListener gapListener = new SettingsSliderListener(activity, tuning, 0);
      float bandGap = tuning.getBandGap();
      SettingsRows.sliderRow(activity, gapTitle, gapSummary, bandGap, gapRange, gapStep, gapListener, gapSpec.format(bandGap), false, null, null, group, 8, 896);
      String lengthTitle = ComposeHelpers.getString2(group, 2131820805);
      String lengthSummary = ComposeHelpers.getString2(group, 2131820804);
      ClosedFloatingPointRange lengthRange = AutocorrectTuning.AutocorrectSettings.transpositionPenalty.range;
      SliderSettings.SliderSetting lengthSpec = SliderSettings.transpositionPenalty;
      float lengthStep = lengthSpec.step;
      ScaleChangeHandler lengthListener = new ScaleChangeHandler(activity, tuning, 0);
      // The value read here is the transposition penalty, although the local names call it length.
      float lengthPenalty = tuning.getTranspositionPenalty();
      SettingsRows.sliderRow(activity, lengthTitle, lengthSummary, lengthPenalty, lengthRange, lengthStep, lengthListener, lengthSpec.format(lengthPenalty), false, null, null, group, 8, 896);
      String prefixToggleTitle = ComposeHelpers.getString2(group, 2131820770);
      String prefixToggleSummary = ComposeHelpers.getString2(group, 2131820767);
      ToggleChangeHandler prefixToggle = new ToggleChangeHandler(activity, tuning, 0);
      // The dropped-double switch state is read again for the margin slider's extra boolean
      // argument below.
      SettingsRows.switchRow(activity, prefixToggleTitle, prefixToggleSummary, tuning.getDroppedDoubleEnabled(), prefixToggle, null, false, group, 8, 48);
      String prefixTitle = ComposeHelpers.getString2(group, 2131820769);
      String prefixSummary = ComposeHelpers.getString2(group, 2131820768);
      Object[] prefixArgs = new Object[1];
      int prefixLength = tuning.getDroppedDoubleMarginSteps();
      SliderSettings.IntSetting prefixSpec = SliderSettings.droppedDoubleMargin;
      ClosedFloatingPointRange prefixRange = prefixSpec.floatRange;
      float prefixStep = prefixSpec.step;
      SettingChangeHandler prefixListener = new SettingChangeHandler(activity, tuning, 0);
      prefixArgs[0] = prefixLength;
      // The margin label is a quantity string whose plural count and argument are both the current
      // step count.
      SettingsRows.sliderRow(activity, prefixTitle, prefixSummary, prefixLength, prefixRange, prefixStep, prefixListener, ComposeHelpers.getQuantityFormattedString(2131689473, prefixLength, prefixArgs, group), tuning.getDroppedDoubleEnabled(), null, null, group, 8, 768);
      RecomposeScope scope = group.endRestartGroup();
      if (scope != null) {
         // The restart block receives the tuning snapshot as well, so a restart redraws these rows
         // for the same object.
         scope.block = new ComposedCallbackAction(changed, 3, activity, tuning);
      }
   }

   /**
    * Composes the rows for preset ordinal 1, reading every value from the tuning's channel
    * settings. It ends with an unfinished-word policy chooser and a short-deletion scope chooser.
    */
   public static final void channelTuning(SettingsActivity activity, AutocorrectTuning tuning, Composer composer, int changed) {
      ComposerImpl group = composer.startRestartGroup(903062214);
      SliderSettings.SliderSetting defaultSpec = SliderSettings.bandGap;
      String insertTitle = ComposeHelpers.getString2(group, 2131820750);
      String insertSummary = ComposeHelpers.getString2(group, 2131820749);
      // The channel object is fetched once, and that same instance goes to every listener below
      // along with the activity and the tuning.
      SettingsItemState channel = tuning.getChannel();
      float insertCost = channel.getDistanceCost();
      ClosedFloatingPointRange insertRange = AutocorrectTuning.AutocorrectSettings.channelDistanceCost.range;
      SliderSettings.SliderSetting insertSpec = SliderSettings.channelDistanceCost;
      // The distance-cost listener shares its class with the short-deletion listener further down
      // and is told apart from it by the trailing 0 versus 1.
      SettingsRows.sliderRow(activity, insertTitle, insertSummary, insertCost, insertRange, insertSpec.step, new FloatSettingHandler(activity, tuning, channel, 0), insertSpec.format(insertCost), false, null, null, group, 8, 896);
      String deleteTitle = ComposeHelpers.getString2(group, 2131820756);
      String deleteSummary = ComposeHelpers.getString2(group, 2131820755);
      ClosedFloatingPointRange deleteRange = AutocorrectTuning.AutocorrectSettings.channelIndelCost.range;
      SliderSettings.SliderSetting deleteSpec = SliderSettings.channelIndelCost;
      float deleteStep = deleteSpec.step;
      SettingsActionHandler3 deleteListener = new SettingsActionHandler3(activity, tuning, channel);
      float deleteCost = channel.getIndelCost();
      SettingsRows.sliderRow(activity, deleteTitle, deleteSummary, deleteCost, deleteRange, deleteStep, deleteListener, deleteSpec.format(deleteCost), false, null, null, group, 8, 896);
      String substituteTitle = ComposeHelpers.getString2(group, 2131820752);
      String substituteSummary = ComposeHelpers.getString2(group, 2131820751);
      ClosedFloatingPointRange substituteRange = AutocorrectTuning.AutocorrectSettings.channelDoubleCost.range;
      SliderSettings.SliderSetting substituteSpec = SliderSettings.channelDoubleCost;
      float substituteStep = substituteSpec.step;
      SettingsActionLambda2 substituteListener = new SettingsActionLambda2(activity, tuning, channel);
      float substituteCost = channel.getDoubleCost();
      SettingsRows.sliderRow(activity, substituteTitle, substituteSummary, substituteCost, substituteRange, substituteStep, substituteListener, substituteSpec.format(substituteCost), false, null, null, group, 8, 896);
      String swapTitle = ComposeHelpers.getString2(group, 2131820764);
      String swapSummary = ComposeHelpers.getString2(group, 2131820763);
      ClosedFloatingPointRange swapRange = AutocorrectTuning.AutocorrectSettings.channelTranspositionCost.range;
      SliderSettings.SliderSetting swapSpec = SliderSettings.channelTranspositionCost;
      float swapStep = swapSpec.step;
      ChannelSwapSetter swapListener = new ChannelSwapSetter(activity, tuning, channel);
      float swapCost = channel.getTranspositionCost();
      SettingsRows.sliderRow(activity, swapTitle, swapSummary, swapCost, swapRange, swapStep, swapListener, swapSpec.format(swapCost), false, null, null, group, 8, 896);
      float decayRate = channel.getFrequencyWeight();
      // A positive rate is also shown as its rounded reciprocal
      Integer period;
      // Positive, non-NaN rates become a rounded period: 0.25 gives 1/0.25 = 4, and 0.3 gives
      // 3.33, which rounds to 3. Zero, negative or NaN rates give null and a fixed label instead.
      if (!(decayRate <= 0.0F) && !Float.isNaN(decayRate)) {
         period = MathKt.roundToInt(1.0F / decayRate);
      } else {
         period = null;
      }
      String periodLabel;
      if (period == null) {
         group.startReplaceableGroup(623233992);
         periodLabel = ComposeHelpers.getString2(group, 2131820777);
         group.end(false);
      } else {
         group.startReplaceableGroup(623310407);
         // The period is both the plural count and the format argument of the quantity string.
         periodLabel = ComposeHelpers.getQuantityFormattedString(2131689472, period, new Object[]{period}, group);
         group.end(false);
      }
      String decayTitle = ComposeHelpers.getString2(group, 2131820754);
      // The summary is the description text, a newline, then the period label, joined by
      // TextQuoter.concat.
      String decaySummary = TextQuoter.concat(ComposeHelpers.getString2(group, 2131820753), "\n", periodLabel);
      ClosedFloatingPointRange decayRange = AutocorrectTuning.AutocorrectSettings.channelFrequencyWeight.range;
      SliderSettings.SliderSetting decaySpec = SliderSettings.channelFrequencyWeight;
      float decayStep = decaySpec.step;
      SettingsActionHandler4 decayListener = new SettingsActionHandler4(activity, tuning, channel);
      float decayValue = channel.getFrequencyWeight();
      String decayLabel = decaySpec.format(decayValue);
      SettingsRows.sliderRow(activity, decayTitle, decaySummary, decayValue, decayRange, decayStep, decayListener, decayLabel, false, null, null, group, 8, 896);
      String gapTitle = ComposeHelpers.getString2(group, 2131820746);
      String gapSummary = ComposeHelpers.getString2(group, 2131820745);
      ClosedFloatingPointRange gapRange = AutocorrectTuning.AutocorrectSettings.channelAliasBonus.range;
      SliderSettings.SliderSetting gapSpec = SliderSettings.channelAliasBonus;
      float gapStep = gapSpec.step;
      app.settings.backup.SettingsActionHandler gapListener = new app.settings.backup.SettingsActionHandler(activity, tuning, channel);
      float gapCost = channel.getAliasBonus();
      SettingsRows.sliderRow(activity, gapTitle, gapSummary, gapCost, gapRange, gapStep, gapListener, gapSpec.format(gapCost), false, null, null, group, 8, 896);
      String skipTitle = ComposeHelpers.getString2(group, 2131820762);
      String skipSummary = ComposeHelpers.getString2(group, 2131820761);
      ClosedFloatingPointRange skipRange = AutocorrectTuning.AutocorrectSettings.channelShortDeletionCost.range;
      SliderSettings.SliderSetting skipSpec = SliderSettings.channelShortDeletionCost;
      float skipStep = skipSpec.step;
      FloatSettingHandler skipListener = new FloatSettingHandler(activity, tuning, channel, 1);
      float skipCost = channel.getShortDeletionCost();
      SettingsRows.sliderRow(activity, skipTitle, skipSummary, skipCost, skipRange, skipStep, skipListener, skipSpec.format(skipCost), false, null, null, group, 8, 896);
      float repeatCost = channel.getMaxCorrectionCost();
      // Values of 10 and above (or infinite) are pinned to the slider's upper end
      if (Float.isInfinite(repeatCost) || repeatCost >= 10.0F) {
         repeatCost = 10.0F;
      }
      String repeatTitle = ComposeHelpers.getString2(group, 2131820760);
      String repeatSummary = ComposeHelpers.getString2(group, 2131820759);
      ClosedFloatingPointRange repeatRange = AutocorrectTuning.AutocorrectSettings.channelMaxCorrectionCost.range;
      SliderSettings.SliderSetting repeatSpec = SliderSettings.channelMaxCorrectionCost;
      float repeatStep = repeatSpec.step;
      SliderSettingHandler repeatListener = new SliderSettingHandler(activity, tuning, channel, 1);
      group.startReplaceableGroup(-256891542);
      // The label becomes a fixed string once the value is pinned at 10, and a NaN cost is neither
      // pinned nor given that string.
      String repeatLabel = repeatCost >= 10.0F ? ComposeHelpers.getString2(group, 2131820784) : repeatSpec.format(repeatCost);
      group.end(false);
      SettingsRows.sliderRow(activity, repeatTitle, repeatSummary, repeatCost, repeatRange, repeatStep, repeatListener, repeatLabel, false, null, null, group, 8, 896);
      // The chooser offers only the PackValidator.choices list, which may be shorter than the
      // enum.
      List<PackValidator> offered = PackValidator.choices;
      PackValidator tailPolicy = channel.getUnfinishedWordMode();
      int hintRes;
      // Ordinal 2 selects one hint resource, and every other ordinal, including ordinal 1, selects
      // the other.
      switch (tailPolicy.ordinal()) {
         case 2:
            hintRes = 2131820814;
            break;
         default:
            hintRes = 2131820813;
            break;
      }
      String tailTitle = ComposeHelpers.getString2(group, 2131820815);
      // Unlike the decay summary, this summary is joined with plain string concatenation, again
      // with a newline between the two parts.
      String tailSummary = ComposeHelpers.getString2(group, 2131820811) + "\n" + ComposeHelpers.getString2(group, hintRes);
      group.startReplaceableGroup(-256848007);
      ArrayList<String> tailLabels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(offered, 10));
      Iterator<PackValidator> tailIterator = offered.iterator();
      while (tailIterator.hasNext()) {
         int ordinal = tailIterator.next().ordinal();
         int labelRes;
         // Ordinal 0 and ordinal 2 get labels. Ordinal 1 throws IllegalStateException, so building
         // the labels fails if choices ever contains it, and any other ordinal throws
         // NoWhenBranchMatchedException.
         if (ordinal != 0) {
            if (ordinal == 1) {
               throw new IllegalStateException("not offered (eval doc \u00a719.5)");
            }
            if (ordinal != 2) {
               throw new NoWhenBranchMatchedException();
            }
            labelRes = 2131820784;
         } else {
            labelRes = 2131820812;
         }
         tailLabels.add(ComposeHelpers.getString2(group, labelRes));
      }
      group.end(false);
      // If the current policy is absent from the offered list, indexOf returns -1 and the row
      // shows index 0 instead.
      int tailIndex = offered.indexOf(tailPolicy);
      // The listener receives the same offered list the labels were built from, so the chosen
      // index refers to an entry of that list.
      SettingsRows.choiceRow(activity, tailTitle, tailSummary, tailLabels, tailIndex < 0 ? 0 : tailIndex, new SettingsCallbackLambda(offered, activity, tuning, channel, 0), false, group,
            4104, 32);
      float keepCost = channel.getCompletionCost();
      // The completion cost is pinned the same way, so Infinity or 11 become 10, while a NaN cost
      // passes through unchanged.
      if (Float.isInfinite(keepCost) || keepCost >= 10.0F) {
         keepCost = 10.0F;
      }
      String keepTitle = ComposeHelpers.getString2(group, 2131820748);
      String keepSummary = ComposeHelpers.getString2(group, 2131820747);
      ClosedFloatingPointRange keepRange = AutocorrectTuning.AutocorrectSettings.channelCompletionCost.range;
      SliderSettings.SliderSetting keepSpec = SliderSettings.channelCompletionCost;
      float keepStep = keepSpec.step;
      SliderSettingHandler keepListener = new SliderSettingHandler(activity, tuning, channel, 0);
      group.startReplaceableGroup(-256811841);
      String keepLabel = keepCost >= 10.0F ? ComposeHelpers.getString2(group, 2131820784) : keepSpec.format(keepCost);
      group.end(false);
      // The extra boolean argument is true only while the unfinished-word policy is KEEP, tying
      // this slider to the chooser above.
      SettingsRows.sliderRow(activity, keepTitle, keepSummary, keepCost, keepRange, keepStep, keepListener, keepLabel, tailPolicy == PackValidator.KEEP, null, null, group, 8, 768);
      group.startReplaceableGroup(-256796521);
      List<ManifestException> scoringModes = ManifestException.getEntries();
      ArrayList<String> scoringLabels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(scoringModes, 10));
      Iterator<ManifestException> scoringIterator = scoringModes.iterator();
      while (scoringIterator.hasNext()) {
         // Ordinal 0 and ordinal 1 each get their own string, and any other ordinal opens and
         // closes an empty group and throws, as in the preset loop.
         int ordinal = scoringIterator.next().ordinal();
         String label;
         if (ordinal != 0) {
            if (ordinal != 1) {
               group.startReplaceableGroup(-838586535);
               group.end(false);
               throw new NoWhenBranchMatchedException();
            }
            group.startReplaceableGroup(-838581616);
            label = ComposeHelpers.getString2(group, 2131820797);
            group.end(false);
         } else {
            group.startReplaceableGroup(-838584909);
            label = ComposeHelpers.getString2(group, 2131820799);
            group.end(false);
         }
         scoringLabels.add(label);
      }
      group.end(false);
      // The selected index comes from indexOf on a fresh getEntries list matching the label order.
      // Unlike the tail chooser, a -1 result is not replaced with 0.
      SettingsRows.choiceRow(activity, ComposeHelpers.getString2(group, 2131820800), ComposeHelpers.getString2(group, 2131820798), scoringLabels, ManifestException.getEntries().indexOf(channel.getShortDeletionScope()),
            new ScoringModeSelector(activity, tuning, channel, 0), false, group, 4104, 32);
      RecomposeScope scope = group.endRestartGroup();
      if (scope != null) {
         // The restart block receives the activity, the tuning and the changed flags, so a restart
         // redraws the channel rows for the same snapshot.
         scope.block = new SettingsActionContent(activity, tuning, changed, 0);
      }
   }
}
