/*
 * Stateless singleton Function3 typed on a B.q_2 scope, unlike the y0_2 scopes of its siblings;
 * its body calls composer.e() or does nothing.
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

final class ComposableSingletons$CommandPaletteDialogKt$17 implements Function3 {
   public static final ComposableSingletons$CommandPaletteDialogKt$17 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$17();

   public ComposableSingletons$CommandPaletteDialogKt$17() {
   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      invoke((B.q_2) scope, (P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(B.q_2 $this$DrawerContent, P.i_2 composer, int $changed) {
      // composer.y() runs only when changed & 0x51 equals 16; any other value, such as 0 or 64,
      // returns without a call.
      if (($changed & 0x51) == 16 && composer.y()) {
         composer.e();
      }

   }
}
