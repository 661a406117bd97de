/*
 * Composable content lambda for the settings screen. It calls N.E4.a with
 * androidx.compose.foundation.layout.f_2.c and a body that X.c_2.b wraps around a
 * ContractionSuggestionsContent. The eleven constructor values are stored unchanged and forwarded
 * to ContractionSuggestionsContent in the constructor's own parameter order, so both signatures
 * must change together.
 */
package app.lorritec.keyboard;

import P.Composer;

import androidx.compose.runtime.MutableState;

import j2.ImportPlan;
import j2.SettingsSnapshot;
import j2.CustomThemeDiff;
import j2.LangWord;
import j2.LegacyWordExclusions;

import java.util.Set;
import kotlin.jvm.functions.Function2;

public final class SettingsContent implements Function2 {
    public final SettingsResetAction actions;
    public final CustomThemeDiff dictionary;
    public final MutableState<Set<LangWord>> disabledLanguages;
    public final MutableState<Boolean> editState;
    public final MutableState<Set<LangWord>> enabledLanguages;
    public final MutableState<Set<String>> languageState;
    public final BackupRestoreLauncher layoutsState;
    public final MutableState<SettingsSnapshot> callbacks;
    public final MutableState<SettingsSnapshot> darkMode;
    public final ImportPlan preferences;
    public final LegacyWordExclusions settings;

    /**
     * Holds references only: the MutableState fields are the caller's own state objects, so values
     * written to them inside the body are seen by everyone else holding those states.
     */
    public SettingsContent(LegacyWordExclusions settings, MutableState<Set<String>> languageState, SettingsResetAction actions, ImportPlan preferences, BackupRestoreLauncher layoutsState, MutableState<SettingsSnapshot> callbacks, MutableState<SettingsSnapshot> darkMode, CustomThemeDiff dictionary, MutableState<Set<LangWord>> enabledLanguages, MutableState<Set<LangWord>> disabledLanguages, MutableState<Boolean> editState) {
        this.settings = settings;
        this.languageState = languageState;
        this.actions = actions;
        this.preferences = preferences;
        this.layoutsState = layoutsState;
        this.callbacks = callbacks;
        this.darkMode = darkMode;
        this.dictionary = dictionary;
        this.enabledLanguages = enabledLanguages;
        this.disabledLanguages = disabledLanguages;
        this.editState = editState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer _this$SettingsContentForExpand = (Composer) obj;
        // When the argument's bits masked by 11 equal 2 and y() is true, nothing is built and only
        // e() runs.
        if ((((Number) obj2).intValue() & 11) != 2 || !_this$SettingsContentForExpand.y()) {
            // A new ContractionSuggestionsContent is built on each pass that does not take the e()
            // branch.
            N.E4.a(androidx.compose.foundation.layout.f_2.c, null, 0L, 0L, 0.0f, 0.0f, null, X.c_2.b(_this$SettingsContentForExpand, -1512448248, new ContractionSuggestionsContent(this.settings, this.languageState, this.actions, this.preferences, this.layoutsState, this.callbacks, this.darkMode, this.dictionary, this.enabledLanguages, this.disabledLanguages, this.editState)), _this$SettingsContentForExpand, 12582918, 126);
        } else {
            _this$SettingsContentForExpand.e();
        }
        return kotlin.Unit.INSTANCE;
    }
}
