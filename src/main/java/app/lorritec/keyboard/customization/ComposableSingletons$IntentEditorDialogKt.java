/*
 * Collects twenty public static fields, lambda_1 to lambda_20, each holding an X.a_2 built from a
 * distinct int key, false and the INSTANCE of one IntentEditorDialogKt$N class, with one getter
 * per field returning the field's current value. Only lambda_2 and lambda_3 are Function3 fields
 * with a y0_2 scope; the other eighteen are Function2 fields. This X.a_2 is a different class from
 * the L.a_2 used by IntentEditorDialogKt$11.
 */
package app.lorritec.keyboard.customization;

import B.y0_2;

import kotlin.Unit;

import X.a_2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$IntentEditorDialogKt {
   /**
    * Single holder instance; its getters read static fields, so it carries no state of its own.
    */
   public static final ComposableSingletons$IntentEditorDialogKt INSTANCE = new ComposableSingletons$IntentEditorDialogKt();
   public static Function2<P.i_2, Integer, Unit> lambda_1 = new a_2(-1471664760, false, ComposableSingletons$IntentEditorDialogKt$1.INSTANCE);
   /**
    * lambda_2 and lambda_3 wrap $12 and $14, the two Function3 bodies, while $13 is taken later by
    * lambda_20.
    */
   public static Function3<y0_2, P.i_2, Integer, Unit> lambda_2 = new a_2(1912071991, false, ComposableSingletons$IntentEditorDialogKt$12.INSTANCE);
   public static Function3<y0_2, P.i_2, Integer, Unit> lambda_3 = new a_2(973430807, false, ComposableSingletons$IntentEditorDialogKt$14.INSTANCE);
   /**
    * lambda_4 through lambda_9 wrap $15 through $20 in order, so here lambda_N wraps $(N + 11).
    */
   public static Function2<P.i_2, Integer, Unit> lambda_4 = new a_2(-102820843, false, ComposableSingletons$IntentEditorDialogKt$15.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_5 = new a_2(1346954959, false, ComposableSingletons$IntentEditorDialogKt$16.INSTANCE);
   /**
    * lambda_6 wraps $17, the only body in this group that builds and caches a vector, in L.b_2.a.
    */
   public static Function2<P.i_2, Integer, Unit> lambda_6 = new a_2(-126866193, false, ComposableSingletons$IntentEditorDialogKt$17.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_7 = new a_2(1985554046, false, ComposableSingletons$IntentEditorDialogKt$18.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_8 = new a_2(1756764095, false, ComposableSingletons$IntentEditorDialogKt$19.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_9 = new a_2(1155905053, false, ComposableSingletons$IntentEditorDialogKt$20.INSTANCE);
   /**
    * lambda_10 through lambda_17 wrap $2 through $9, so lambda_N wraps $(N - 8); lambda_12, for
    * example, wraps $4, the body with the intent action literal.
    */
   public static Function2<P.i_2, Integer, Unit> lambda_10 = new a_2(927115102, false, ComposableSingletons$IntentEditorDialogKt$2.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_11 = new a_2(326256060, false, ComposableSingletons$IntentEditorDialogKt$3.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_12 = new a_2(97466109, false, ComposableSingletons$IntentEditorDialogKt$4.INSTANCE);
   /**
    * lambda_13 wraps $5, and lambda_14 wraps $6, the body passing a web address literal.
    */
   public static Function2<P.i_2, Integer, Unit> lambda_13 = new a_2(-503392933, false, ComposableSingletons$IntentEditorDialogKt$5.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_14 = new a_2(-732182884, false, ComposableSingletons$IntentEditorDialogKt$6.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_15 = new a_2(-1333041926, false, ComposableSingletons$IntentEditorDialogKt$7.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_16 = new a_2(-1561831877, false, ComposableSingletons$IntentEditorDialogKt$8.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_17 = new a_2(-1783628111, false, ComposableSingletons$IntentEditorDialogKt$9.INSTANCE);
   /**
    * The last three fields take the remaining classes: lambda_18 wraps $10, lambda_19 wraps $11
    * and lambda_20 wraps $13.
    */
   public static Function2<P.i_2, Integer, Unit> lambda_18 = new a_2(309608794, false, ComposableSingletons$IntentEditorDialogKt$10.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_19 = new a_2(908516814, false, ComposableSingletons$IntentEditorDialogKt$11.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_20 = new a_2(-2080294601, false, ComposableSingletons$IntentEditorDialogKt$13.INSTANCE);

   /**
    * Getters follow the text order of their names, so getLambda_1 is followed by getLambda_10
    * through getLambda_19, then getLambda_2 and getLambda_20.
    */
   public final Function2<P.i_2, Integer, Unit> getLambda_1$LorriTec_release() {
      return lambda_1;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_10$LorriTec_release() {
      return lambda_10;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_11$LorriTec_release() {
      return lambda_11;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_12$LorriTec_release() {
      return lambda_12;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_13$LorriTec_release() {
      return lambda_13;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_14$LorriTec_release() {
      return lambda_14;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_15$LorriTec_release() {
      return lambda_15;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_16$LorriTec_release() {
      return lambda_16;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_17$LorriTec_release() {
      return lambda_17;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_18$LorriTec_release() {
      return lambda_18;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_19$LorriTec_release() {
      return lambda_19;
   }

   /**
    * getLambda_2 and getLambda_3 are the two getters that return Function3; every other getter
    * returns Function2.
    */
   public final Function3<y0_2, P.i_2, Integer, Unit> getLambda_2$LorriTec_release() {
      return lambda_2;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_20$LorriTec_release() {
      return lambda_20;
   }

   public final Function3<y0_2, P.i_2, Integer, Unit> getLambda_3$LorriTec_release() {
      return lambda_3;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_4$LorriTec_release() {
      return lambda_4;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_5$LorriTec_release() {
      return lambda_5;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_6$LorriTec_release() {
      return lambda_6;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_7$LorriTec_release() {
      return lambda_7;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_8$LorriTec_release() {
      return lambda_8;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_9$LorriTec_release() {
      return lambda_9;
   }
}
