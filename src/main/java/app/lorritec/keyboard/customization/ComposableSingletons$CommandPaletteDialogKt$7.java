/*
 * Stateless singleton Function2 that passes the fixed date-time pattern literal "yyyy-MM-dd HH:mm"
 * straight to I5.b with no resource lookup, or calls composer.e().
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import N.I5;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$CommandPaletteDialogKt$7 implements Function2 {
   public static final ComposableSingletons$CommandPaletteDialogKt$7 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$7();

   public ComposableSingletons$CommandPaletteDialogKt$7() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      if (($changed & 11) != 2 || !composer.y()) {
         // This literal call passes 6 in the slot after composer where resource-backed calls pass
         // 0, and every literal-string body in these files does the same.
         I5.b("yyyy-MM-dd HH:mm", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
      } else {
         composer.e();
      }

   }
}
