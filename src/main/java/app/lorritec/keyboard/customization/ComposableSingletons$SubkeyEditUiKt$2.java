/*
 * Stateless singleton Function3 that passes the B0.d_2.B value for resource id 2131821761 to I5.b,
 * the same id and arguments used by CommandPaletteDialogKt$8 and $12, or calls composer.e().
 */
package app.lorritec.keyboard.customization;

import B.y0_2;

import kotlin.Unit;

import N.I5;

import kotlin.jvm.functions.Function3;

final class ComposableSingletons$SubkeyEditUiKt$2 implements Function3 {
   public static final ComposableSingletons$SubkeyEditUiKt$2 INSTANCE = new ComposableSingletons$SubkeyEditUiKt$2();

   public ComposableSingletons$SubkeyEditUiKt$2() {
   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      invoke((y0_2) scope, (P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(y0_2 $this$DrawerContent, P.i_2 composer, int $changed) {
      // Changed 48 masks to 16 with 0x51 and defers to composer.y(), while changed 64 masks to 64
      // and always calls I5.b.
      if (($changed & 0x51) != 16 || !composer.y()) {
         I5.b(B0.d_2.B(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      } else {
         composer.e();
      }

   }
}
