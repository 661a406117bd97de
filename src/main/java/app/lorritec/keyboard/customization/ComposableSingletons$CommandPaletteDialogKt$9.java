/*
 * Stateless singleton Function3 with the same three-call sequence as CommandPaletteDialogKt$1
 * (G1_2.b with L.d_2.a(), c_2.b with f_2.o(e_2.a_2.e, 8), then I5.b), but with resource id
 * 2131821757 instead of 2131821758.
 */
package app.lorritec.keyboard.customization;

import B.y0_2;

import kotlin.Unit;

import N.G1_2;
import N.I5;

import kotlin.jvm.functions.Function3;

import androidx.compose.ui.e_2;

import app.input.keyevent.c_2;

final class ComposableSingletons$CommandPaletteDialogKt$9 implements Function3 {
   public static final ComposableSingletons$CommandPaletteDialogKt$9 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$9();

   public ComposableSingletons$CommandPaletteDialogKt$9() {
   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      invoke((y0_2) scope, (P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(y0_2 $this$DrawerContent, P.i_2 composer, int $changed) {
      // All three calls share one branch, so the else path passes over them together; changed 64
      // gives 64 & 0x51 = 64, not 16, and always runs them.
      if (($changed & 0x51) != 16 || !composer.y()) {
         G1_2.b(L.d_2.a(), null, null, 0L, composer, 48, 12);
         c_2.b(composer, androidx.compose.foundation.layout.f_2.o(e_2.a_2.e, 8));
         I5.b(B0.d_2.B(composer, 2131821757), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      } else {
         composer.e();
      }

   }
}
