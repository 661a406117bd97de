package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function3;

public final class ThirdComposable implements Function3 {
    public static final ThirdComposable instance = new ThirdComposable();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        B.y0_2 scope = (B.y0_2) obj;
        i_2 composer = (i_2) obj2;
        int $changed = ((Number) obj3).intValue();
        if (($changed & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            // The text, then the p0.c_2.b call, then the N.G1_2.b call are emitted in this order.
            // Reordering them changes the layout.
            N.I5.b(B0.d_2.B(composer, 2131822088), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getLabel(), composer, 0, 0, 65534);
            androidx.compose.ui.e_2.a_2 modifier = androidx.compose.ui.e_2.a_2.e;
            // The modifier is built with f_2.o and 4 here, while the next call uses f_2.l and 18.
            p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.o(modifier, 4));
            N.G1_2.b(P2.e_2.b(), null, androidx.compose.foundation.layout.f_2.l(modifier, 18), 0L, composer, 432, 8);
        }
        return kotlin.Unit.INSTANCE;
    }
}
