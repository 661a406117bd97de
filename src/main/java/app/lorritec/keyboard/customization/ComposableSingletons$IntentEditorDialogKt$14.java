/*
 * Stateless singleton Function3 with parameter $this$DrawerContent that passes the B0.d_2.B result
 * for resource id 2131822350 to I5.b, or calls composer.e().
 */
package app.lorritec.keyboard.customization;

import B.y0_2;

import kotlin.Unit;

import N.I5;

import kotlin.jvm.functions.Function3;

final class ComposableSingletons$IntentEditorDialogKt$14 implements Function3 {
   public static final ComposableSingletons$IntentEditorDialogKt$14 INSTANCE = new ComposableSingletons$IntentEditorDialogKt$14();

   public ComposableSingletons$IntentEditorDialogKt$14() {
   }

   /**
    * The bridge casts all three arguments before the typed call, so a scope that is not a y0_2
    * throws ClassCastException even when the else branch would run.
    */
   @Override
   public Object invoke(Object scope, Object composer, Object changed) {
      invoke((y0_2) scope, (P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(y0_2 $this$DrawerContent, P.i_2 composer, int $changed) {
      if (($changed & 0x51) != 16 || !composer.y()) {
         I5.b(B0.d_2.B(composer, 2131822350), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      } else {
         composer.e();
      }

   }
}
