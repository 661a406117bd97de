/*
 * Stateless singleton Function2 that passes the B0.d_2.B value for resource id 2131821736 to I5.b,
 * or calls composer.e() instead.
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import N.I5;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$CommandPaletteDialogKt$14 implements Function2 {
   public static final ComposableSingletons$CommandPaletteDialogKt$14 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$14();

   public ComposableSingletons$CommandPaletteDialogKt$14() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      if (($changed & 11) != 2 || !composer.y()) {
         // Unlike the other I5.b calls in these files, this one passes 2, false and 1 in the later
         // int and boolean slots and 3120 and 120830 as its last two values, so it is not
         // interchangeable with a sibling call.
         I5.b(B0.d_2.B(composer, 2131821736), null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 0, 3120, 120830);
      } else {
         composer.e();
      }

   }
}
