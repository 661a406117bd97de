/*
 * Stateless singleton Function3 with no output of its own: its typed invoke calls composer.e() or
 * does nothing.
 */
package app.lorritec.keyboard.customization;

import B.y0_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

final class ComposableSingletons$CommandPaletteDialogKt$10 implements Function3 {
   public static final ComposableSingletons$CommandPaletteDialogKt$10 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$10();

   public ComposableSingletons$CommandPaletteDialogKt$10() {
   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      invoke((y0_2) scope, (P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(y0_2 $this$DropdownMenuItem, P.i_2 composer, int $changed) {
      // && short-circuits, so composer.y() is reached only when changed & 0x51 is 16, as for
      // changed 18; with changed 0 nothing at all is called.
      if (($changed & 0x51) == 16 && composer.y()) {
         composer.e();
      }

   }
}
