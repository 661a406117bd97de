/*
 * Stateless singleton Function3 that makes three calls in order: G1_2.b with v_2.a(), c_2.b with
 * f_2.o applied to e_2.a_2.e and 8, then I5.b with the B0.d_2.A result for resource id 2131821715
 * and the count from CommandRegistry.
 */
package app.lorritec.keyboard.customization;

import B.y0_2;

import kotlin.Unit;

import L.v_2;

import N.G1_2;
import N.I5;

import kotlin.jvm.functions.Function3;

import androidx.compose.ui.e_2;

import app.input.keyevent.c_2;

final class ComposableSingletons$CommandPaletteDialogKt$5 implements Function3 {
   public static final ComposableSingletons$CommandPaletteDialogKt$5 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$5();

   public ComposableSingletons$CommandPaletteDialogKt$5() {
   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      invoke((y0_2) scope, (P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(y0_2 $this$DrawerContent, P.i_2 composer, int $changed) {
      if (($changed & 0x51) != 16 || !composer.y()) {
         G1_2.b(v_2.a(), null, null, 0L, composer, 48, 12);
         c_2.b(composer, androidx.compose.foundation.layout.f_2.o(e_2.a_2.e, 8));
         // getTotalCount() is read again on every main-branch run and wrapped in a one-element
         // Object array; B0.d_2.A takes the id first and the composer last, the reverse order of
         // B0.d_2.B.
         I5.b(B0.d_2.A(2131821715, new Object[]{CommandRegistry.INSTANCE.getTotalCount()}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      } else {
         composer.e();
      }

   }
}
