/*
 * Stateless singleton Function2 that passes L.f_2.a() and the B0.d_2.B result for resource id
 * 2131821763 to G1_2.b, or calls composer.e() instead.
 */
package app.lorritec.keyboard.customization;

import kotlin.Unit;

import N.G1_2;

import kotlin.jvm.functions.Function2;

final class ComposableSingletons$IntentEditorDialogKt$1 implements Function2 {
   public static final ComposableSingletons$IntentEditorDialogKt$1 INSTANCE = new ComposableSingletons$IntentEditorDialogKt$1();

   public ComposableSingletons$IntentEditorDialogKt$1() {
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      invoke((P.i_2) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(P.i_2 composer, int $changed) {
      // When changed & 11 equals 2, as for changed 2 or 6, composer.y() decides; any other masked
      // value calls G1_2.b.
      if (($changed & 11) != 2 || !composer.y()) {
         G1_2.b(L.f_2.a(), B0.d_2.B(composer, 2131821763), null, 0L, composer, 0, 12);
      } else {
         composer.e();
      }

   }
}
