/*
 * Bundles several two-argument callbacks into one class. The constructor fixes a kind code and up
 * to two captured objects, and invoke switches on that code to cast the captures and arguments to
 * the types its branch needs. Most kinds take a Composer and an Integer, pass the captures plus
 * the Composer to one UI function and return Unit. Kind 6 passes a String and a Boolean to the
 * text-input handler and returns its result, and kind 7 takes two Sets and starts an asynchronous
 * dictionary import. A capture of the wrong type fails with ClassCastException only when invoke
 * runs.
 */
package popover.subkeyassign;

import runtime.Composer;
import composable.ComposableFunction;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import android.content.Context;
import android.view.KeyEvent;

import androidx.compose.ui.Modifier;

import app.compose.text.ComposeHelpers;
import app.lorritec.keyboard.LorriTecService;
import app.lorritec.keyboard.Keyboard2View;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.ThemeSettingsUi;
import app.lorritec.keyboard.theme.AppAppearanceMode;
import app.lorritec.settings.SettingsSearchKt;
import app.settings.backup.DictionaryPlanApply;
import app.entity.ResultMapper;
import app.autocorrect.AutocorrectTuning;
import decode.FilterCallback;
import util.UriTextReader;
import j2.DictImportPlan;
import voice.MultiActionDispatcher;
import settings.AppearanceSettings;
import settings.AutocorrectSettings;
import settings.LearningDataSectionKt;
import settings.SettingsSections;

import java.util.Set;

public final class ComposedCallbackAction implements Function2 {
    /**
     * Selects the branch in invoke. Codes 0 to 7 have their own case; any other value reaches the
     * default branch, including the 8 set by the Function0/Function2 constructor.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The first int is not stored; only the second becomes the kind.
     */
    public ComposedCallbackAction(int i, int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Always builds kind 8, so invoke takes the default branch. The Function0 goes into second and
     * the Function2 into first because that branch casts them that way round. The int is ignored.
     */
    public ComposedCallbackAction(Function0 function0, Function2 function2, int i) {
        this.kind = 8;
        this.second = function0;
        this.first = function2;
    }

    /**
     * Unlike the other constructors, the int here is the kind itself.
     */
    public ComposedCallbackAction(KeyEvent.Callback callback, Object obj, int i) {
        this.kind = i;
        this.first = callback;
        this.second = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed = ComposeHelpers.spreadBits(1);
                SubkeyEditScreens.SubkeyEditDialogs((SubkeyAssignRequest) this.first, (Function0) this.second, composer, changed);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed2 = ComposeHelpers.spreadBits(57);
                SettingsSearchKt.renderSettingItem((SettingsActivity) this.first, (String) this.second, composer2, changed2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed3 = ComposeHelpers.spreadBits(1);
                AppearanceSettings.ModeCard((AppAppearanceMode) this.first, (FilterCallback) this.second, composer3, changed3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed4 = ComposeHelpers.spreadBits(9);
                AutocorrectSettings.standardTuning((SettingsActivity) this.first, (AutocorrectTuning) this.second, composer4, changed4);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed5 = ComposeHelpers.spreadBits(49);
                SettingsSections.paddedContent((Modifier) this.first, (ComposableFunction) this.second, composer5, changed5);
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed6 = ComposeHelpers.spreadBits(1);
                LearningDataSectionKt.ClearPhrasesDialog((MultiActionDispatcher) this.first, (Function0) this.second, composer6, changed6);
                return Unit.INSTANCE;
            case 6:
                // Unboxing the Boolean throws NullPointerException on null, and the handler's
                // return value is passed straight back instead of Unit.
                return LorriTecService.handleTextInput((Keyboard2View) this.first, (LorriTecService) this.second, (String) obj, ((Boolean) obj2).booleanValue());
            case 7:
                Set set = (Set) obj;
                Set set2 = (Set) obj2;
                SettingsActivity settingsActivity = (SettingsActivity) this.first;
                // The import status is cleared before the background job is created, so no status
                // from an earlier run is left in place when the new job starts.
                settingsActivity.getUiState().importStatus.setValue(null);
                Context applicationContext = settingsActivity.getApplicationContext();
                // The two Sets go to the job as received, together with the captured import plan
                // and the activity's backup manager, preferences and application context.
                UriTextReader.runAsync(new DictionaryPlanApply(settingsActivity.getBackupRestoreManager(), (DictImportPlan) this.second, set, set2, settingsActivity.getSettingsPreferences(), applicationContext, null), new ResultMapper(1));
                return Unit.INSTANCE;
            default:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed7 = ComposeHelpers.spreadBits(1);
                ThemeSettingsUi.themeSettingsScreen((Function0) this.second, (Function2) this.first, composer7, changed7);
                return Unit.INSTANCE;
        }
    }
}
