/*
 * Stateless singleton Function2 that passes the value of v_2.a() and the B0.d_2.B result for
 * resource id 2131821784 to G1_2.b, or calls composer.e() instead.
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import L.v_2;

import N.G1_2;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$CommandPaletteDialogKt$15 implements Function2 {
   public static final ComposableSingletons$CommandPaletteDialogKt$15 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$15();

   public ComposableSingletons$CommandPaletteDialogKt$15() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      // Mask 11 keeps bits 0, 1 and 3, and only a masked value of 2 lets composer.y() decide;
      // changed 10 gives 10 & 11 = 10 and calls G1_2.b.
      if (($changed & 11) != 2 || !composer.y()) {
         G1_2.b(v_2.a(), B0.d_2.B(composer, 2131821784), null, 0L, composer, 0, 12);
      } else {
         composer.e();
      }

   }
}
