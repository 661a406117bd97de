/*
 * A no-argument callback that holds a kind, a target and a bound, with the kind choosing how
 * target and bound are used.
 */
package app.lorritec.settings;

import app.lorritec.keyboard.SettingsActivity;

import app.settings.backup.PrivacyDataHandlersKt;

import settings.SettingsCallbackLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Either moves to the next collected-data page (kind 0) or passes a fixed integer to a callback.
 */
public final class IntegerStepAction implements Function0 {
    public final int kind;
    public final Object target;
    public final int bound;

    /**
     * Arguments come in the order bound, kind, target, which is not the order the fields are
     * declared in.
     */
    public IntegerStepAction(int bound, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.bound = bound;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                // The page advances only while it is below bound - 1: with bound 5, page 3 steps
                // to 4, but page 4 stays put and no reload runs.
                if (settingsActivity.getCollectedDataPage() < bound - 1) {
                    settingsActivity.setCollectedDataPage(settingsActivity.getCollectedDataPage() + 1);
                    PrivacyDataHandlersKt.loadCollectedDataPage(settingsActivity);
                }
                return Unit.INSTANCE;
            default:
                ((SettingsCallbackLambda) target).invoke(Integer.valueOf(bound));
                return Unit.INSTANCE;
        }
    }
}
