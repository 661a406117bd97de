/*
 * Callback, shared through INSTANCE, that makes three calls in order unless flags under mask 81
 * equal 16 with composer.y() true: N.G1_2.b with the P2.e_2.z value, then p0.c_2.b, then N.I5.b
 * with the 2131822020 value and LorriTecType's label style.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function3;

public final class LabelledPreviewContent implements Function3 {
    public static final LabelledPreviewContent INSTANCE = new LabelledPreviewContent();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        B.y0_2 scope = (B.y0_2) obj;
        i_2 composer = (i_2) obj2;
        int intValue = ((Number) obj3).intValue();
        if ((intValue & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            l0.d_2 restartAltIcon = (l0.d_2) P2.e_2.z.getValue();
            // The same base modifier e feeds both f_2.l(modifier, 18) for the first call and
            // f_2.o(modifier, 8) for the second.
            androidx.compose.ui.e_2.a_2 modifier = androidx.compose.ui.e_2.a_2.e;
            N.G1_2.b(restartAltIcon, null, androidx.compose.foundation.layout.f_2.l(modifier, 18), 0L, composer, 432, 8);
            p0.c_2.b(composer, androidx.compose.foundation.layout.f_2.o(modifier, 8));
            // This text is styled with LorriTecType's label style instead of taking a color
            // argument.
            N.I5.b(B0.d_2.B(composer, 2131822020), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getLabel(), composer, 0, 0, 65534);
        }
        return kotlin.Unit.INSTANCE;
    }
}
