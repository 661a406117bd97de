/*
 * Composable callback that shows the captured string using the text style read from the composer
 * and a modifier built from 16 and 12.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function3;

public final class TextLabelComposable implements Function3 {
    public final String text;

    @Override
    public final Object invoke(Object scope, Object state, Object bits) {
        B.q_2 receiverScope = (B.q_2) scope;
        P.i_2 composer = (P.i_2) state;
        // Skip when nothing changed and the composer allows skipping.
        if ((((Number) bits).intValue() & 0x51) == 16 && composer.y()) {
            composer.e();
        } else {
            long j = 0;
            // The text style is field k of the value the composer returns for N.P5.a_4, so it
            // follows whatever that lookup yields.
            E0.B_2 textStyle = ((N.O5) composer.n(N.P5.a_4)).k;
            N.I5.b(text, androidx.compose.foundation.layout.e_2.g(androidx.compose.ui.e_2.a_2.e, 16, 12), j, j, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 48, 0, 65532);
        }
        return kotlin.Unit.INSTANCE;
    }

    public TextLabelComposable(String str) {
        this.text = str;
    }
}
