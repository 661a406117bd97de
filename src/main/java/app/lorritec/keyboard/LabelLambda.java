package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.lorritec.keyboard.theme.LorriTecType;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Renders a padded text label for a string id, styled with {@link LorriTecType}'s label
 * style and the colour from {@link #colors}.
 */
public final class LabelLambda implements Function3 {
    public final int labelRes;
    public final N.U0_2 colors;

    public LabelLambda(int labelRes, N.U0_2 colors) {
      this.labelRes = labelRes;
      this.colors = colors;
    }

    @Override // Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
      final C.c_2 scope = (C.c_2) obj;
      final Composer composer = (Composer) obj2;
      // This is the usual skip check: composition runs unless the changed flags report no change
      // and the composer is skipping.
      if ((((Number) obj3).intValue() & 81) != 16 || !composer.getSkipping()) {
        // Colour comes from colors.s and the style from LorriTecType's label style; changing
        // either here changes every label this lambda renders.
        N.I5.b(B0.d_2.B(composer, labelRes), C0.o_2.b(androidx.compose.foundation.layout.e_2.j(Modifier.Companion, 0.0f, 12, 0.0f, 4, 5), false, new H2.m0_2(6)), colors.s, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getLabel(), composer, 0, 0, 65528);
      } else {
        composer.skipToGroupEnd();
      }
      return Unit.INSTANCE;
    }
}
