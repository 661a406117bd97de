/*
 * Content lambda that draws a clear button for a text field, but only while the text state holds a
 * non-empty string. The click action is a ResetPrefAction on that state, kept in the composer's
 * slot. The button's content is a SnackbarContent built with the captured scheme.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.LorriTecDimens;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ClearTextButton implements Function2 {
    public final P.c0_2<String> textState;
    public final N.U0_2 state;

    public ClearTextButton(N.U0_2 state, P.c0_2 textState) {
        this.textState = textState;
        this.state = state;
    }

    @Override
    public final Object invoke(Object v1, Object v2) {
        i_2 c = (i_2) v1;
        int flags = ((Number) v2).intValue();
        // c.e() runs only when the masked flags equal 2 and c.y() returns true. Every other
        // combination goes on to draw.
        boolean skip = (flags & 0xb) != 2 || !c.y();
        if (!skip) {
            c.e();
        } else {
            P.c0_2<String> state = this.textState;
            String text = state.getValue();
            int len = text.length();
            // The clear button only shows while there is text.
            if (len > 0) {
                c.f(-1639037539);
                boolean changed = c.F(state);
                Object existing = c.g();
                // A new ResetPrefAction is built only when c.F reports that the state changed or
                // the slot holds the i_2.a_2.a marker. Otherwise the stored action is reused.
                if (changed || existing == i_2.a_2.a) {
                    existing = new ResetPrefAction(state, 0);
                    c.w(existing);
                }
                Function0 onClear = (Function0) existing;
                c.C();
                N.U0_2 scheme = this.state;
                // The button is sized to the theme's touch-target dimension, and its content
                // lambda is keyed by a fixed integer.
                N.F1_2.a(onClear, androidx.compose.foundation.layout.f_2.l(
                        androidx.compose.ui.e_2.a_2.e, LorriTecDimens.INSTANCE.getTouchTarget_D9Ej5fM()), false, null, null,
                        X.c_2.b(c, 1470492436, new SnackbarContent(scheme)), c, 196656, 28);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
