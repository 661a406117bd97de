/*
 * Composable column content that shows onboarding status from the activity's inProgress state.
 * While it is true, the content draws a progress indicator, a spacer and the ready text. Otherwise
 * it draws only the hint text.
 */
package settings;

import N.I5;

import app.lorritec.keyboard.R;
import app.lorritec.keyboard.SettingsActivity;
import kotlin.jvm.functions.Function3;

/**
 * Status content: a progress indicator and a status text while
 * {@code inProgress} is set on the activity, otherwise a hint text.
 */
public final class SettingsStatusContent implements Function3 {
    public final SettingsActivity activity;

    public SettingsStatusContent(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        B.y0_2 columnScope = (B.y0_2) p1;
        P.i_2 composer = (P.i_2) p2;
        int v = ((Number) p3).intValue();
        if ((v & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            // The cast and unbox need inProgress to hold a non-null Boolean; a null value would
            // throw NullPointerException.
            boolean busy = (Boolean) activity.inProgress.getValue();
            if (busy) {
                composer.f(1038368989);
                androidx.compose.ui.e_2 base = androidx.compose.ui.e_2.a_2.e;
                base = androidx.compose.foundation.layout.f_2.l(base, 16);
                N.d3_2.a(base, 0L, 2, 0L, 0, composer, 390, 26);
                p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.o(androidx.compose.ui.e_2.a_2.e, 8));
                // The ready text follows the indicator and spacer inside the same group, so all
                // three appear and disappear together.
                I5.b(
                        B0.d_2.B(composer, R.string.settings_onboarding_state_ready),
                        null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, composer, 0, 0, 131070
                );
                composer.C();
            } else {
                composer.f(1038597490);
                // The hint is the only element drawn when no work is in progress.
                I5.b(
                        B0.d_2.B(composer, R.string.settings_onboarding_state_hint),
                        null,
                        0L, 0L, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, composer, 0, 0, 131070
                );
                composer.C();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
