/*
 * Emits one icon for the composer passed as the first argument. The icon comes from L.x_2.a(), its
 * description from a string resource, its size from f_2.l with 20, and its tint from settings.s.
 * When the change bits masked with 0xb equal 2 and composer.y() is true, composer.e() is called
 * instead.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;

/** Icon with a content description, tinted from the given color set. */
public final class LabelRow implements Function2 {

    public final N.U0_2 settings;

    public LabelRow(N.U0_2 settings) {
        this.settings = settings;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int      changed  = ((Number) p2).intValue();
        if ((changed & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            l0.d_2 icon = L.x_2.a();
            String desc = B0.d_2.B(composer, 2131823369);
            N.G1_2.b(icon, desc,
                    androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, 20),
                    settings.s,
                    composer, 384, 0);
        }
        return kotlin.Unit.INSTANCE;
    }
}
