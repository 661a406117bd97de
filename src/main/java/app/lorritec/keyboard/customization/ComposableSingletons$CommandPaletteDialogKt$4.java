/*
 * Stateless singleton Function2 that calls G1_2.b with g_2.a(), the B0.d_2.B result for resource
 * id 2131821725 and a value read through the composer, or calls composer.e() instead.
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import L.g_2;

import N.G1_2;
import N.U0_2;
import N.V0_2;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$CommandPaletteDialogKt$4 implements Function2 {
   public static final ComposableSingletons$CommandPaletteDialogKt$4 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$4();

   public ComposableSingletons$CommandPaletteDialogKt$4() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      if (($changed & 11) != 2 || !composer.y()) {
         // The fourth argument is field a of composer.n(V0_2.a_4) cast to U0_2, where sibling
         // G1_2.b calls pass 0L, and the last argument is 4 rather than 12.
         G1_2.b(g_2.a(), B0.d_2.B(composer, 2131821725), null, ((U0_2) composer.n(V0_2.a_4)).a, composer, 0, 4);
      } else {
         composer.e();
      }

   }
}
