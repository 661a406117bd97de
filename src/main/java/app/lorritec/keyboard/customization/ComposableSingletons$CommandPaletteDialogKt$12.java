/*
 * Stateless singleton Function3 that passes the B0.d_2.B result for resource id 2131821761 to
 * I5.b, or else calls composer.e(); the same id is used by CommandPaletteDialogKt$8 and
 * SubkeyEditUiKt$2.
 */
package app.lorritec.keyboard.customization;

import B.y0_2;

import kotlin.Unit;

import N.I5;

import kotlin.jvm.functions.Function3;

final class ComposableSingletons$CommandPaletteDialogKt$12 implements Function3 {
   public static final ComposableSingletons$CommandPaletteDialogKt$12 INSTANCE = new ComposableSingletons$CommandPaletteDialogKt$12();

   public ComposableSingletons$CommandPaletteDialogKt$12() {
   }

   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      invoke((y0_2) scope, (P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(y0_2 $this$ModalDrawerSheet, P.i_2 composer, int $changed) {
      // With mask 0x51 (81), changed 16 leads to composer.y() and possibly the else branch, but
      // changed 17 keeps bit 0 set, so 17 & 81 = 17 and the I5.b call runs.
      if (($changed & 0x51) != 16 || !composer.y()) {
         I5.b(B0.d_2.B(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      } else {
         composer.e();
      }

   }
}
