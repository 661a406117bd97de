/*
 * Holds four public static fields, each an X.a_2 built from a distinct int key, false and the
 * INSTANCE of a SubkeyEditUiKt$N class, with a getter per field returning its current value; here
 * lambda_N wraps $N in every case.
 */
package app.lorritec.keyboard.customization;

import B.y0_2;

import kotlin.Unit;

import X.a_2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$SubkeyEditUiKt {
   public static final ComposableSingletons$SubkeyEditUiKt INSTANCE = new ComposableSingletons$SubkeyEditUiKt();
   /**
    * lambda_1 to lambda_3 are Function3 fields over a y0_2 scope, and lambda_4 is the single
    * Function2 field, matching the two-parameter $4.
    */
   public static Function3<y0_2, P.i_2, Integer, Unit> lambda_1 = new a_2(58478601, false, ComposableSingletons$SubkeyEditUiKt$1.INSTANCE);
   public static Function3<y0_2, P.i_2, Integer, Unit> lambda_2 = new a_2(-642359505, false, ComposableSingletons$SubkeyEditUiKt$2.INSTANCE);
   public static Function3<y0_2, P.i_2, Integer, Unit> lambda_3 = new a_2(1598702310, false, ComposableSingletons$SubkeyEditUiKt$3.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_4 = new a_2(823580880, false, ComposableSingletons$SubkeyEditUiKt$4.INSTANCE);

   public final Function3<y0_2, P.i_2, Integer, Unit> getLambda_1$LorriTec_release() {
      return lambda_1;
   }

   public final Function3<y0_2, P.i_2, Integer, Unit> getLambda_2$LorriTec_release() {
      return lambda_2;
   }

   public final Function3<y0_2, P.i_2, Integer, Unit> getLambda_3$LorriTec_release() {
      return lambda_3;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_4$LorriTec_release() {
      return lambda_4;
   }
}
