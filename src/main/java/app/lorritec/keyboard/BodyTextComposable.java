/*
 * Draws the stored string as one text element in LorriTecType's body style, with its color taken
 * from the value the composer returns for N.V0_2.a_4.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function2;

public final class BodyTextComposable implements Function2 {
     public final String first;

     public BodyTextComposable(String text) {
        super();
        this.first = text;
     }

     @Override
     public final Object invoke(Object composer, Object changed) {
        i_2 composerInstance = (i_2) composer;
        // When the changed flags masked with 0xb equal 2 and y() returns true, only e() runs and
        // no text is emitted: changed 2 gives 2 and can take this path, changed 3 gives 3 and
        // never does.
        if ((((Number) changed).intValue() & 0xb) == 2 && composerInstance.y()) {
           composerInstance.e();
        } else {
           E0.B_2 bodyStyle = LorriTecType.INSTANCE.getBody();
           long color = ((N.U0_2) composerInstance.n(N.V0_2.a_4)).q;
           androidx.compose.ui.e_2 modifier = androidx.compose.foundation.layout.e_2.j(
                   androidx.compose.ui.e_2.a_2.e, 0.0F, 0.0F, 0.0F, 8, 7);
           N.I5.b(this.first, modifier, color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle, composerInstance, 48, 0, 65528);
        }

        return kotlin.Unit.INSTANCE;
     }
  }
