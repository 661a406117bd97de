package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.ml.LearningStatsCollector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;

/**
 * The privacy section's clear-clipboard confirm (PrefsScreenContent's button): drops the clipboard history, closes
 * the dialog and bumps the refresh key, so the section's figures reload.
 */
public final class ConfirmClick implements Function0<Unit> {
    public final SettingsActivity activity;
    public final MutableState<Boolean> show;
    public final MutableIntState refreshKey;

    public ConfirmClick(SettingsActivity activity, MutableState<Boolean> show, MutableIntState refreshKey) {
        this.activity = activity;
        this.show = show;
        this.refreshKey = refreshKey;
    }

    @Override
    public final Unit invoke() {
        LearningStatsCollector.clearClipboardHistory(activity);
        show.setValue(Boolean.FALSE);
        refreshKey.setIntValue(refreshKey.getIntValue() + 1);
        return Unit.INSTANCE;
    }
}
