/*
 * Stateless singleton Function3 that, unless the masked changed bits select the else branch, makes
 * three calls in order: G1_2.b with L.d_2.a(), then c_2.b with f_2.o applied to e_2.a_2.e and 8,
 * then I5.b with the B0.d_2.B result for resource id 2131821758.
 */
package app.lorritec.keyboard.customization;

import B.y0_2;

import kotlin.Unit;

import N.G1_2;
import N.I5;

import kotlin.jvm.functions.Function3;

import androidx.compose.ui.e_2;

import app.input.keyevent.c_2;

final class ComposableSingletons$CommandPaletteDialogKt$1 implements Function3 {
   public static final ComposableSingletons$CommandPaletteDialogKt$1 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$1();

   public ComposableSingletons$CommandPaletteDialogKt$1() {
   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      // The cast throws if changed is not a Number; the bridge always returns Unit.INSTANCE.
      invoke((y0_2) scope, (P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(y0_2 $this$DropdownMenuItem, P.i_2 composer, int $changed) {
      // 0x51 is 81, which keeps bits 0, 4 and 6, and composer.y() is consulted only when those
      // bits equal 16, as for changed 16 or 18; changed 0 or 17 runs the three calls without
      // consulting it.
      if (($changed & 0x51) != 16 || !composer.y()) {
         G1_2.b(L.d_2.a(), null, null, 0L, composer, 48, 12);
         c_2.b(composer, androidx.compose.foundation.layout.f_2.o(e_2.a_2.e, 8));
         I5.b(B0.d_2.B(composer, 2131821758), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      } else {
         composer.e();
      }

   }
}
