/*
 * Function3 bound to a SettingsActivity that chooses its content from the view model's
 * clearInProgress value, read on every call that is not skipped. When the value is true, it calls
 * N.d3_2.a and p0.c_2.b before I5.b with the text constant 2131822172. Otherwise it calls only
 * I5.b with the constant 2131822170.
 */
package settings;

import N.I5;

import app.lorritec.keyboard.SettingsActivity;
import kotlin.jvm.functions.Function3;

public final class StatusLabelComposable implements Function3 {
    public final SettingsActivity $activity;

    public StatusLabelComposable(SettingsActivity $activity) {
        this.$activity = $activity;
    }

    @Override
    public final Object invoke(Object it, Object composer, Object changed) {
        P.i_2 $composer = (P.i_2) composer;
        int $changed = ((Number) changed).intValue();
        // Skip when the composer reports nothing changed
        if ((($changed & 81)) == 16 && $composer.y()) {
            $composer.e();
        } else if (((Boolean) this.$activity.getViewModel()
                .clearInProgress
                .getValue()).booleanValue()) {
            // while the state is set, a progress indicator and a gap precede the text
            $composer.f(896001726);
            // Both sized modifiers below start from the same base e, with 16 for the first call
            // and 8 for the second.
            androidx.compose.ui.e_2.a_2 modifier = androidx.compose.ui.e_2.a_2.e;
            N.d3_2.a(androidx.compose.foundation.layout.f_2.l(modifier, 16), 0L, 2, 0L, 0, $composer, 390, 26);
            p0.c_2.b($composer, androidx.compose.foundation.layout.f_2.o(modifier, 8));
            I5.b(B0.d_2.B($composer, 2131822172), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
            $composer.C();
        } else {
            // Each branch opens with its own f key and ends with C, so keep them paired when
            // editing a branch.
            $composer.f(896391396);
            I5.b(B0.d_2.B($composer, 2131822170), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
            $composer.C();
        }
        return kotlin.Unit.INSTANCE;
    }
}
