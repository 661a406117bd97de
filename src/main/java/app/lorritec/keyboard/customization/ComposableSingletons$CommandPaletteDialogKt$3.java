/*
 * Stateless singleton Function2 with the same shape as CommandPaletteDialogKt$2 but resource id
 * 2131821741 for the B0.d_2.B call whose result goes to I5.b.
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import N.I5;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$CommandPaletteDialogKt$3 implements Function2 {
   public static final ComposableSingletons$CommandPaletteDialogKt$3 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$3();

   public ComposableSingletons$CommandPaletteDialogKt$3() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      // Changed 2 or 6 (6 & 11 = 2) lets composer.y() choose composer.e(), while changed 1 or 3
      // keeps bit 0 and always reaches I5.b.
      if (($changed & 11) != 2 || !composer.y()) {
         I5.b(B0.d_2.B(composer, 2131821741), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      } else {
         composer.e();
      }

   }
}
