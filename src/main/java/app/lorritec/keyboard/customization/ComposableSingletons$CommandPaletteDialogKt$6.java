/*
 * Stateless singleton Function2 that passes the B0.d_2.B value for resource id 2131821730 to I5.b,
 * or otherwise calls composer.e().
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import N.I5;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$CommandPaletteDialogKt$6 implements Function2 {
   public static final ComposableSingletons$CommandPaletteDialogKt$6 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$6();

   public ComposableSingletons$CommandPaletteDialogKt$6() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      // Masking with 11 and comparing to 2 means changed 8 (8 & 11 = 8) always calls I5.b, while
      // changed 2 defers to composer.y().
      if (($changed & 11) != 2 || !composer.y()) {
         I5.b(B0.d_2.B(composer, 2131821730), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      } else {
         composer.e();
      }

   }
}
