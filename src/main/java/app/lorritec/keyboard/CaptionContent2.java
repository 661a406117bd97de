/*
 * Builds a caption from the hole's number and par through the gesture_lab_par string and renders
 * it with a copy of the caption type style. When the second argument masked with 11 equals 2 and
 * y() on the first argument is true, it calls e() instead and draws nothing.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.LorriTecType;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class CaptionContent2 implements Function2 {
    public final GestureLabHole hole;

    public CaptionContent2(GestureLabHole gestureLabHole) {
        this.hole = gestureLabHole;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composerHandle = (i_2) obj;
        if ((((Number) obj2).intValue() & 11) == 2 && composerHandle.y()) {
            composerHandle.e();
        } else {
            GestureLabHole gestureLabHole = this.hole;
            String label = B0.d_2.A(R.string.gesture_lab_par, new Object[]{gestureLabHole.number, gestureLabHole.par}, composerHandle);
            // Keeps the trimmed text before the first char with code 183. If that char is absent,
            // substringBefore returns the whole label. If the kept part is empty, as when the
            // label starts with that char, the whole trimmed label is used instead.
            String trimmed = StringsKt.trim(StringsKt.substringBefore(label, (char) 183, label)).toString();
            if (trimmed.length() == 0) {
                trimmed = StringsKt.trim(label).toString();
            }
            String str = trimmed;
            E0.B_2 style = E0.B_2.a(LorriTecType.INSTANCE.getCaption(), 0L, 0L, J0.m_2.i, null, 0L, 0L, null, null, 0, 16777211);
            N.I5.b(str, androidx.compose.foundation.layout.e_2.g(androidx.compose.ui.e_2.a_2.e, 10, 4), 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composerHandle, 48, 0, 65532);
        }
        return Unit.INSTANCE;
    }
}
