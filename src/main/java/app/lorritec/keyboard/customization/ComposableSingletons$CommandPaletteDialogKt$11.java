/*
 * Stateless singleton Function2 that passes the B0.d_2.B result for resource id 2131821721 to
 * I5.b, or calls composer.e() instead.
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import N.I5;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$CommandPaletteDialogKt$11 implements Function2 {
   public static final ComposableSingletons$CommandPaletteDialogKt$11 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$11();

   public ComposableSingletons$CommandPaletteDialogKt$11() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      // 11 keeps bits 0, 1 and 3, so changed 2 or 6 (6 & 11 = 2) may take the else branch, while 0
      // or 3 always reach I5.b.
      if (($changed & 11) != 2 || !composer.y()) {
         I5.b(B0.d_2.B(composer, 2131821721), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      } else {
         composer.e();
      }

   }
}
