package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.ml.LearningStatsCollector;

import P.a0_2;
import P.c0_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import voice.ActionInvoker;

/**
 * The privacy section's clear-learned-data confirm (SettingsActivityContent's button): closes the dialog, forgets the
 * learned words and bumps the refresh key, so the section's figures reload.
 */
public final class SettingsAction2 implements Function0<Unit> {
    public final SettingsActivity activity;
    public final c0_2<Boolean> show;
    public final a0_2 refreshKey;
    public final int kind;

    public SettingsAction2(SettingsActivity activity, c0_2<Boolean> show, a0_2 refreshKey, int kind) {
        this.activity = activity;
        this.show = show;
        this.refreshKey = refreshKey;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        show.setValue(Boolean.FALSE);
        LearningStatsCollector.clearLearnedData(activity);
        new ActionInvoker(1, refreshKey).invoke();
        return Unit.INSTANCE;
    }
}
