/*
 * Content lambda that shows the app_drawer_clear_search string, passing the scheme's s value to
 * N.G1_2.b. It does this unless the masked flags equal 2 and c.y() is true.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class SnackbarContent implements Function2 {
    public final N.U0_2 state;
    public SnackbarContent(N.U0_2 state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object v1, Object v2) {
        i_2 c = (i_2) v1;
        int flags = ((Number) v2).intValue();
        if ((flags & 0xb) != 2 || !c.y()) {
            N.G1_2.b(P2.e_2.c(),
                    B0.d_2.B(c, R.string.app_drawer_clear_search), null, state.s, c, 0, 4);
        } else {
            c.e();
        }
        return kotlin.Unit.INSTANCE;
    }
}
