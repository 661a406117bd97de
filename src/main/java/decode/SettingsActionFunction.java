/*
 * Bundles many unrelated one-argument callbacks for settings, clipboard, keyboard and drawing code
 * into one Function1. The behaviour is picked by the index fixed at construction, using two
 * captured objects, subject and extra, whose types depend on that index. Each branch casts its
 * argument and its captures, so an index paired with the wrong objects fails with a
 * ClassCastException only on invoke. Several branches update in-memory state on SettingsActivity
 * and also write the same value to preferences, which keeps the two in step.
 */
package decode;

import android.content.res.Resources;

import app.lorritec.keyboard.BackupRestoreManager;
import app.lorritec.keyboard.CacheLoader;
import app.lorritec.keyboard.ClipboardHistoryView;
import app.lorritec.keyboard.ClipboardImportMessages;
import app.lorritec.keyboard.InputController;
import app.lorritec.keyboard.Keyboard2View;
import app.lorritec.keyboard.Pointers;
import app.lorritec.keyboard.PredictorInvoker;
import app.lorritec.keyboard.R;
import app.lorritec.keyboard.RequestState;
import app.lorritec.keyboard.ResourceStringProvider;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.ThemeSettingsUi;
import app.lorritec.keyboard.WordLoader;
import app.lorritec.keyboard.customization.SwipeDirection;

import app.autocorrect.AutocorrectTuning;

import app.settings.backup.SettingsBackupHandlersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import prefs.PrefStates;

import app.lorritec.settings.PreferenceWriter;
import components.GesturePreset;
import app.lorritec.settings.SwipeThresholds;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.ranges.RangesKt;
import kotlin.math.MathKt;

public final class SettingsActionFunction implements Function1 {
    public final int $arity;
    public final Object subject;
    public final Object extra;

    public SettingsActionFunction(Object obj, int i, Object extra) {
        this.$arity = i;
        this.subject = obj;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object p0) {
        switch ($arity) {
            case 0:
                // True when the key is either a key of the map or a member of the set.
                return Boolean.valueOf((((HashMap) subject).containsKey((String) p0) || ((Set) extra).contains((String) p0)));
            case 1:
                SettingsActivity activity = (SettingsActivity) p0;
                // Builds the export report in order. It adds the exported count, the target folder
                // taken from extra and a move hint. A private-skipped line follows only when that
                // count is positive, then whatever lines ClipboardImportMessages returns for the
                // oversized count with an empty set.
                L3.b_2 messages = K3.p_2.b();
                Resources resources = activity.getResources();
                Object[] exportedArgs = new Object[1];
                BackupRestoreManager.ClipboardExportResult result = (BackupRestoreManager.ClipboardExportResult) subject;
                exportedArgs[0] = Integer.valueOf(result.exportedCount);
                // The count serves both as the quantity that selects the plural form and as the
                // format argument.
                messages.add(resources.getQuantityString(R.plurals.clip_list_exported_message, result.exportedCount, exportedArgs));
                messages.add(activity.getString(R.string.clip_list_exported_folder, (String) extra));
                messages.add(activity.getString(R.string.clip_list_move_message));
                if (result.privateSkipped > 0) {
                    Resources resources2 = activity.getResources();
                    Object[] skippedArgs = new Object[1];
                    skippedArgs[0] = Integer.valueOf(result.privateSkipped);
                    messages.add(resources2.getQuantityString(R.plurals.clip_list_private_skipped, result.privateSkipped, skippedArgs));
                }
                messages.addAll(ClipboardImportMessages.buildSkippedMessage(SetsKt.emptySet(), result.oversizedSkipped, new ResourceStringProvider(activity.getResources())));
                L3.b_2 builtMessages = K3.p_2.a(messages);
                String title = activity.getString(R.string.stats_dialog_export_title);
                String[] lines = (String[]) builtMessages.toArray(new String[0]);
                // The collected lines are joined into one text and shown in a dialog under the
                // export title.
                SettingsBackupHandlersKt.showErrorDialog(activity, title, SettingsBackupHandlersKt.joinLines(Arrays.copyOf(lines, lines.length)));
                return Unit.INSTANCE;
            case 2:
                Boolean enabled = (Boolean) p0;
                boolean booleanValue = enabled;
                // Copies the current tuning with the argument's boolean replacing one field. The
                // copy is applied to the activity, and the flag is stored under the
                // inflectionGuardEnabled setting name.
                AutocorrectTuning tuning = AutocorrectTuning.copy((AutocorrectTuning) extra, null, 0.0f, 0.0f, 0.0f, 0, 0.0f, false, 0, false, booleanValue, 0, null, 3583);
                SettingsActivity activity2 = (SettingsActivity) subject;
                activity2.updateAutocorrectTuning(tuning);
                PreferenceWriter.put(activity2, AutocorrectTuning.AutocorrectSettings.inflectionGuardEnabled.name, enabled);
                return Unit.INSTANCE;
            case 3:
                // Rounds the float to the nearest int, then clamps it to the range in extra. For
                // example, 7.6 rounds to 8, and if the range were 1..5 the stored value would be
                // 5.
                int stepDp = RangesKt.coerceIn(MathKt.roundToInt((Float) p0), (d4.i_2) extra);
                SettingsActivity activity3 = (SettingsActivity) subject;
                // Updates selectionDeleteStepState and persists the value under
                // selection_delete_step_dp in a single call.
                PrefStates.setAndStore(activity3.selectionDeleteStepState, stepDp, activity3, "selection_delete_step_dp");
                return Unit.INSTANCE;
            case 4:
                SwipeThresholds thresholds;
                int intValue2 = ((Integer) p0).intValue();
                // The argument indexes the preset list in extra, and an index outside the list
                // throws. Ordinals 0 to 2 select fixed thresholds. Ordinal 3 yields null and
                // leaves all three settings unchanged.
                int ordinal = ((GesturePreset) ((java.util.List) extra).get(intValue2)).ordinal();
                if (ordinal == 0) {
                    thresholds = new SwipeThresholds(30, 80.0f, 60.0f);
                } else if (ordinal == 1) {
                    thresholds = new SwipeThresholds(7, 72.0f, 15.0f);
                } else if (ordinal == 2) {
                    thresholds = new SwipeThresholds(5, 30.0f, 15.0f);
                } else if (ordinal != 3) {
                    throw new kotlin.NoWhenBranchMatchedException();
                } else {
                    thresholds = null;
                }
                if (thresholds != null) {
                    SettingsActivity activity4 = (SettingsActivity) subject;
                    P.N0_2 floatSettingsList = activity4.swipeMinDistanceState;
                    floatSettingsList.m(thresholds.minDistance);
                    P.N0_2 settingsListVal = activity4.swipeMinKeyDistanceState;
                    settingsListVal.m(thresholds.minKeyDistance);
                    P.O0_2 intSetting = activity4.swipeMinDwellTimeState;
                    intSetting.t(thresholds.minDwellMs);
                    // Persists the three values under swipe_min_distance, swipe_min_key_distance
                    // and swipe_min_dwell_time, taking them from the same state fields that were
                    // just set.
                    PreferenceWriter.put(activity4, "swipe_min_distance", floatSettingsList.q());
                    PreferenceWriter.put(activity4, "swipe_min_key_distance", settingsListVal.q());
                    PreferenceWriter.put(activity4, "swipe_min_dwell_time", intSetting.h());
                }
                return Unit.INSTANCE;
            case 5:
                CacheLoader.LoadRequest loadRequest = (CacheLoader.LoadRequest) p0;
                // Invoking subject yields an optional Runnable to run once the load is done.
                Runnable runnable = (Runnable) ((PredictorInvoker) subject).invoke();
                WordLoader wordLoader = (WordLoader) extra;
                CacheLoader cacheLoader = wordLoader.cacheLoader;
                CacheLoader.LoadPriority priority = CacheLoader.LoadPriority.SECONDARY;
                // The request is submitted at SECONDARY priority first. A listener for the same
                // priority and request is attached only when a runnable was returned.
                cacheLoader.submit(priority, loadRequest);
                if (runnable != null) {
                    wordLoader.cacheLoader.addListener(priority, loadRequest, runnable);
                }
                return Unit.INSTANCE;
            case 6:
                // Returns the augmented result for the map, the view and the unboxed Long.
                return ClipboardHistoryView.augmentWithConceptRecall2((HashMap) subject, (ClipboardHistoryView) extra, ((Long) p0).longValue());
            case 7:
                SwipeDirection inputEventHandler = (SwipeDirection) p0;
                // Resolves the swipe action for the direction through the view, using subject as
                // the key string.
                return Keyboard2View.swipeActionFor((Keyboard2View) extra, (String) subject, inputEventHandler);
            case 8:
                colorspace.A_2 layerScope = (colorspace.A_2) p0;
                x.b_2 scaleAnimation = (x.b_2) subject;
                // The same current value from subject goes to two calls on the argument, and
                // extra's value goes to a third.
                layerScope.m(((Number) scaleAnimation.d()).floatValue());
                layerScope.s(((Number) scaleAnimation.d()).floatValue());
                layerScope.d(((Number) ((x.b_2) extra).d()).floatValue());
                return Unit.INSTANCE;
            case 9:
                SwipeDirection inputEventHandler2 = (SwipeDirection) p0;
                // Like the view branch, except that the lookup goes through Pointers instead.
                return Pointers.getSwipeAction((String) subject, (Pointers) extra, inputEventHandler2);
            case 10:
                RequestState requestState = (RequestState) p0;
                // Returns whatever handleRequest produces for the session in extra and the request
                // state.
                return ((InputController) subject).handleRequest((app.policy.Session) extra, requestState);
            default:
                // Stores the unboxed float in subject, then sets extra's value to null. A null
                // argument throws on unboxing.
                float floatValue = (Float) p0;
                G.e_2 shape = ThemeSettingsUi.sectionShape;
                ((P.Z_2) subject).m(floatValue);
                ((P.c0_2) extra).setValue(null);
                return Unit.INSTANCE;
        }
    }
}
