/*
 * Holds the arguments of one setup step and, when invoked with a composer, renders it through
 * LauncherUiKt.SetupStep, returning Unit; p2 is not read.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class KeyboardComposable implements Function2 {

    public final int step;
    public final String title;
    public final SetupStepState stepState;
    public final boolean active;
    public final String subtitle;
    public final int changed;

    public KeyboardComposable(int step, String title, SetupStepState stepState, boolean active, String subtitle, int changed) {
        this.step = step;
        this.title = title;
        this.stepState = stepState;
        this.active = active;
        this.subtitle = subtitle;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {

        Composer composer = (Composer) p1;
        // The captured changed bits with the lowest bit forced on go through B0.d_2.D before being
        // passed on with the composer.
        int $dirty = B0.d_2.D(changed | 1);
        LauncherUiKt.SetupStep(step, title, stepState, active, subtitle, composer, $dirty);
        return Unit.INSTANCE;
    }
}
