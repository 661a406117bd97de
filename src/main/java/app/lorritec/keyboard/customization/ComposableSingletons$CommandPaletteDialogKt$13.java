/*
 * Stateless singleton Function3 that hands the B0.d_2.B value for resource id 2131821716 to I5.b,
 * or calls composer.e() when the else branch is chosen.
 */
package app.lorritec.keyboard.customization;

import B.y0_2;

import kotlin.Unit;

import N.I5;

import kotlin.jvm.functions.Function3;

final class ComposableSingletons$CommandPaletteDialogKt$13 implements Function3 {
   public static final ComposableSingletons$CommandPaletteDialogKt$13 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$13();

   public ComposableSingletons$CommandPaletteDialogKt$13() {
   }

   /**
    * The bridge casts scope to y0_2 and composer to P.i_2, and either wrong type throws
    * ClassCastException before the typed invoke starts.
    */
   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      invoke((y0_2) scope, (P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(y0_2 $this$DrawerContent, P.i_2 composer, int $changed) {
      if (($changed & 0x51) != 16 || !composer.y()) {
         I5.b(B0.d_2.B(composer, 2131821716), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      } else {
         composer.e();
      }

   }
}
