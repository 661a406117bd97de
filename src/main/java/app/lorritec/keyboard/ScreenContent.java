/*
 * Three-argument composable content that calls DiffDialogComponents.ChangeSummary with viewModel,
 * the composer and 8. The first argument is cast to C.c_2 but not used. When the change bits
 * masked with 0x51 equal 16 and composer.y() is true, composer.e() runs instead.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function3;

public final class ScreenContent implements Function3 {

    public final importing.ImportDiff viewModel;

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        C.c_2 scope = (C.c_2) p1;
        Composer              composer = (Composer) p2;
        int                     changed  = ((Number) p3).intValue();
        if ((changed & 0x51) == 16 && composer.y()) {
            composer.e();
        } else {
            DiffDialogComponents.ChangeSummary(viewModel, composer, 8);
        }
        return kotlin.Unit.INSTANCE;
    }

    public ScreenContent(importing.ImportDiff viewModel) {
        this.viewModel = viewModel;
    }
}
