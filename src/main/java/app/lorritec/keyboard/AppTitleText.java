/*
 * Function2 taking a Composer and an int of flags. It builds a string from resource 2131822096
 * with the view model's name as its one argument, then passes that string to N.TextKt.b together
 * with this style's q value and the LorriTecType label text style.
 */
package app.lorritec.keyboard;

import P.Composer;

import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function2;

public final class AppTitleText implements Function2 {

    public final N.U0_2 style;
    public final GestureLabHole viewModel;

    public AppTitleText(GestureLabHole viewModel,
            N.U0_2 style) {
        this.viewModel = viewModel;
        this.style = style;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue =
                ((Number) obj2).intValue();
        // With flags of 2 (2 & 11 == 2) and composer.y() returning true, it calls composer.e() and
        // returns Unit before any string is built.
        if ((intValue & 11) == 2 &&
                composer.y()) {
            composer.e();
            return kotlin.Unit.INSTANCE;
        }
        // The name is read from viewModel on each invocation, not captured at construction, so a
        // changed name shows up on the next call.
        String stringResource =
                B0.d_2.A(
                        2131822096,
                        new Object[]{
                                this.viewModel.name},
                        composer);
        E0.TextStyle type =
                LorriTecType.INSTANCE
                        .getLabel();
        N.TextKt.b(stringResource,
                androidx.compose.foundation.layout.e_2.g(
                        androidx.compose.ui.e_2.a_2.e,
                        12, 6),
                this.style.q, 0L, null, null,
                0L, null, null, 0L, 0, false, 0, 0,
                type, composer, 48, 0,
                65528);
        return kotlin.Unit.INSTANCE;
    }
}
