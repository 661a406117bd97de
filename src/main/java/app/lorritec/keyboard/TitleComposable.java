/*
 * A composable lambda that emits the title: it passes a string resource, a modifier built with 20,
 * and field s of the captured N.U0_2 value to N.G1_2.b.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleComposable implements Function2 {
    public final N.U0_2 propertyView;

    public TitleComposable(N.U0_2 colorScheme) {
        this.propertyView = colorScheme;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Standard Compose skip check: when the masked change flags equal 2 and the composer
        // allows skipping, the previous output is kept.
        if ((((Number) changedArg).intValue() & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            N.G1_2.b(L.k_2.a(), B0.d_2.B(composer, 2131823368), androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, 20), this.propertyView.s, composer, 384, 0);
        }
        return Unit.INSTANCE;
    }
}
