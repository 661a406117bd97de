/*
 * Draws an 18-size icon whose picture and description depend on whether slot.getShadowedValue() is
 * non-null. If it is non-null, the icon is P2.e_2.z.getValue() with resource 2131823154; otherwise
 * it is L.i_2.a() with 2131821766. The tint is field w of the value that composer.n(N.V0_2.a_4)
 * returns.
 */
package app.lorritec.keyboard;

import P.Composer;

import app.lorritec.keyboard.customization.SubkeySlot;
import kotlin.jvm.functions.Function2;

public final class SubkeySlotLabel2 implements Function2 {

    public final SubkeySlot slot;

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int      changed  = ((Number) p2).intValue();
        if ((changed & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            boolean isRestore = slot.getShadowedValue() != null;
            l0.d_2 icon      = isRestore
                    ? (l0.d_2) P2.e_2.z.getValue()
                    : L.i_2.a();
            String iconDesc = isRestore
                    ? B0.d_2.B(composer, 2131823154)
                    : B0.d_2.B(composer, 2131821766);
            N.G1_2.b(icon, iconDesc,
                    androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, 18),
                    ((N.U0_2) composer.n(N.V0_2.a_4)).w,
                    composer, 384, 0);
        }
        return kotlin.Unit.INSTANCE;
    }

    public SubkeySlotLabel2(SubkeySlot slot) {
        this.slot = slot;
    }
}
