/*
 * Routes to one of three screen builders for the captured activity, chosen by kind. Kind 0 builds
 * CustomTerminalPackagesSetting, kind 1 builds BackupRestoreScreen.Content, and any other kind
 * builds the info section. The incoming mask is not read. Each branch computes B0.d_2.D(9)
 * instead, and only kind 1 and the default branch pass that value and the composer on.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import kotlin.jvm.functions.Function2;

public final class SettingsInputLambda implements Function2 {

    public final int kind;

    public final SettingsActivity activity;

    public SettingsInputLambda(SettingsActivity activity, int unusedIndex, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        P.i_2 composer = (P.i_2) composerArg;
        switch (kind) {
            case 0: {
                int changed = B0.d_2.D(9);
                AdvancedSettingsKt.CustomTerminalPackagesSetting(this.activity);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                int changed = B0.d_2.D(9);
                // The composer is also cast to runtime.Composer here, so for kind 1 the argument
                // must satisfy both casts.
                BackupRestoreScreen.Content(this.activity, (runtime.Composer) composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int changed = B0.d_2.D(9);
                SettingsInfoSection.showInfoSection(this.activity, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
