/*
 * Collects sixteen settings-screen actions on one SettingsActivity, selected by kind. They open
 * the swipe debug screen, call the document picker, test whether the current preset is BALANCED,
 * flip or set toggles, hide dialogs, open the collected-data view, and expand and scroll to two
 * input sections. Every branch returns Unit except kind 2, which returns a boxed Boolean. A caller
 * must therefore know which kind it built before using the result.
 */
package settings;

import android.content.Intent;
import android.widget.Toast;

import app.lorritec.keyboard.DialogState;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.SettingsUiState;
import app.lorritec.keyboard.SwipeDebugActivity;

import app.settings.backup.PrivacyDataHandlersKt;
import prediction.Preset;
import app.lorritec.settings.ExpandAndScrollCoroutine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class SettingsToggleLambda implements Function0 {

    public final int kind;

    public final SettingsActivity activity;

    public SettingsToggleLambda(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        boolean balanced = false;
        switch (kind) {
            case 0:
                // Uses an explicit Intent aimed at SwipeDebugActivity, started from the activity
                // itself.
                activity.startActivity(new Intent(activity, SwipeDebugActivity.class));
                return kotlin.Unit.INSTANCE;
            case 1:
                try {
                    // Two MIME filters are passed, the second a wildcard. Any Exception thrown
                    // from documentPickerLauncher.J is caught and turned into a short toast with
                    // resource 2131822196 instead of propagating.
                    activity.documentPickerLauncher.J(new String[]{"application/octet-stream", "*/*"});
                } catch (Exception error) {
                    Toast.makeText(activity, activity.getString(2131822196), 0).show();
                }

                return kotlin.Unit.INSTANCE;
            case 2: {
                Preset.Companion companion = Preset.Companion;
                String value = (String) activity.presetState.getValue();
                companion.getClass();
                // Returns true when fromKey maps the stored preset key to Preset.BALANCED. Any
                // other key yields false, because balanced keeps its initial false.
                return Preset.Companion.fromKey(value) == Preset.BALANCED ? true : balanced;
            }
            case 3:
                // Writes the inverse of the current contextAwareEnabled value, which must be a
                // non-null Boolean to unbox.
                activity.setContextAwareEnabled(!(Boolean) activity.getUiState().contextAwareEnabled.getValue());
                return kotlin.Unit.INSTANCE;
            case 4:
                // Kinds 4 and 7 each hide a different dialog by writing FALSE to its visibility
                // holder.
                activity.confirmDialogVisible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 5: {
                List predictionTitles = CollectionsKt.listOf("input_enable_predictions_title");
                // sectionTitles holds the context-aware key followed by the predictions key. Both
                // are removed from collapsedSectionKeys before the two settings are switched on.
                List sectionTitles = CollectionsKt.plus(CollectionsKt.listOf("input_context_aware_title"), predictionTitles);
                Iterator iterator = sectionTitles.iterator();
                while (iterator.hasNext()) {
                    String title = (String) iterator.next();
                    activity.collapsedSectionKeys.remove(title);
                }

                activity.setPredictionsEnabled(true);
                activity.setContextAwareEnabled(true);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                // The same lists and the context-aware key go to ExpandAndScrollCoroutine, with
                // the activity passed twice. That coroutine is handed to p0.c_2.O along with
                // C3.b_2.n(activity) and 3.
                p0.c_2.O(C3.b_2.n(activity), null, new ExpandAndScrollCoroutine(sectionTitles, "input_context_aware_title", predictionTitles, activity, activity, null), 3);
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                // Query and page are reset to "" and 0 before loadCollectedDataPage runs, so the
                // load sees the reset values. Only after the load is the view set visible.
                activity.setCollectedDataQuery("");
                activity.setCollectedDataPage(0);
                PrivacyDataHandlersKt.loadCollectedDataPage(activity);
                SettingsUiState uiState = activity.getUiState();
                uiState.collectedDataVisible.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            }
            case 7:
                activity.infoDialogVisible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 8: {
                Set<String> toggleKeys = SettingsActivity.vietlishToggleKeys;
                // Kinds 8 to 12 and 14 each call one toggle setter with true. Kind 13 sets the
                // flick mode to SYMBOL_FLICKS instead.
                activity.setPrimaryToggle(true);
                return kotlin.Unit.INSTANCE;
            }
            case 9: {
                Set<String> toggleKeys = SettingsActivity.vietlishToggleKeys;
                activity.setInputToggle(true);
                return kotlin.Unit.INSTANCE;
            }
            case 10: {
                Set<String> toggleKeys = SettingsActivity.vietlishToggleKeys;
                activity.setDisplayToggle(true);
                return kotlin.Unit.INSTANCE;
            }
            case 11: {
                Set<String> toggleKeys = SettingsActivity.vietlishToggleKeys;
                activity.setNavigationToggle(true);
                return kotlin.Unit.INSTANCE;
            }
            case 12: {
                Set<String> toggleKeys = SettingsActivity.vietlishToggleKeys;
                activity.setCorrectionToggle(true);
                return kotlin.Unit.INSTANCE;
            }
            case 13: {
                Set<String> toggleKeys = SettingsActivity.vietlishToggleKeys;
                activity.getFlickSettings().setMode(FlickMode.SYMBOL_FLICKS);
                return kotlin.Unit.INSTANCE;
            }
            case 14: {
                Set<String> toggleKeys = SettingsActivity.vietlishToggleKeys;
                activity.setTypingToggle(true);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Any kind outside 0 to 14 hides the dialog held by getDialogState.
                DialogState dialogState = activity.getDialogState();
                dialogState.visible.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
