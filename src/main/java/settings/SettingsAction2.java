package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.ml.LearningStatsCollector;

import P.c0_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import voice.ActionInvoker;

/**
 * A click of kind [kind]. Kind 0, the privacy section's clear-learned-data confirm (SettingsActivityContent's button):
 * closes the dialog, forgets the learned words and bumps the refresh key, so the section's figures reload. Kind 1, the
 * short-swipe calibration's reset button (SwitchComposable, with the two distance sliders' states): drops the
 * calibrated distances, as the calibration screen's own reset does.
 */
public final class SettingsAction2 implements Function0<Unit> {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public SettingsAction2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Unit invoke() {
        if (kind == 1) {
            ((ShortSwipeCalibrationAction) first).cancelCalibration();
            return Unit.INSTANCE;
        }
        ((c0_2<Boolean>) second).setValue(Boolean.FALSE);
        LearningStatsCollector.clearLearnedData((SettingsActivity) first);
        new ActionInvoker(1, third).invoke();
        return Unit.INSTANCE;
    }
}
