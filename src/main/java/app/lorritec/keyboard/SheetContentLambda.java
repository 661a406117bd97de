/*
 * Sizes and draws the options sheet card, then passes the other captured values to
 * KeyboardOptionsContent as the card's content. The width fraction goes to f_2.d, that result goes
 * to f_2.q with 640, and f_2.f receives the screen height in dp times the height fraction. Card
 * colors come from field p of the value that composer.n(N.V0_2.a_4) returns.
 */
package app.lorritec.keyboard;

import P.Composer;

import android.content.res.Configuration;

import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SheetContentLambda implements Function2 {

    public final boolean     compact;
    /**
     * Only screenHeightDp is read, and configuration is not passed on to the content.
     */
    public final Configuration        configuration;
    public final Function0        onDismiss;
    public final P.a0_2         state;
    public final SwitchAction     callbacks;
    public final List<String>                 languages;
    public final String[]                 labels;
    public final S2.D0_2                options;
    public final MultiTaskRunnable               controller;

    public SheetContentLambda(
            boolean      compact,
            Configuration         configuration,
            Function0         onDismiss,
            P.a0_2          state,
            SwitchAction      callbacks,
            List                  languages,
            String[]                  labels,
            S2.D0_2                 options,
            MultiTaskRunnable                controller) {
        this.compact       = compact;
        this.configuration = configuration;
        this.onDismiss     = onDismiss;
        this.state         = state;
        this.callbacks     = callbacks;
        this.languages     = languages;
        this.labels        = labels;
        this.options       = options;
        this.controller    = controller;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer  = (Composer) p1;
        int      changed   = ((Number) p2).intValue();
        // With the change bits masked by 0xb equal to 2 and composer.y() true, only composer.e()
        // runs, and nothing is sized or drawn.
        if ((changed & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            androidx.compose.ui.e_2.a_2 containerModifier = androidx.compose.ui.e_2.a_2.e;
            // Compact layouts get the narrower, taller pair 0.75 and 0.92; other layouts get 0.92
            // and 0.80.
            float   widthFraction     = compact ? 0.75f : 0.92f;
            float   heightFraction    = compact ? 0.92f : 0.80f;
            androidx.compose.ui.e_2 sheetModifier = androidx.compose.foundation.layout.f_2.q(
                    androidx.compose.foundation.layout.f_2.d(containerModifier, widthFraction), 0f, 640, 1);
            sheetModifier = androidx.compose.foundation.layout.f_2.f(
                    sheetModifier, (float) configuration.screenHeightDp * heightFraction);
            N.l0_2 cardColors = N.m0_2.a(
                    ((N.U0_2) composer.n(N.V0_2.a_4)).p,
                    0L, composer, 0, 14);
            // The inner content is rebuilt from the captured fields on each drawing invocation and
            // wrapped through X.c_2.b with 2119729528.
            N.u0_2.b(sheetModifier, null, cardColors,
                    null, null,
                    X.c_2.b(composer, 2119729528,
                            new KeyboardOptionsContent(
                                    compact, onDismiss, state, callbacks,
                                    languages, labels, options, controller)),
                    composer, 196608, 26);
        }
        return kotlin.Unit.INSTANCE;
    }
}
