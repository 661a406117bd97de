/*
 * Collects seventeen public static fields, lambda_1 to lambda_17, each holding an X.a_2 made from
 * a distinct int key, false and the INSTANCE of one CommandPaletteDialogKt$N class, plus one
 * getter per field. Function2 fields hold bodies that take a composer and a changed int, and
 * Function3 fields add a scope value first, so X.a_2 must be assignable to both interfaces. Field
 * numbers do not match class numbers; the mapping is noted at the fields.
 */
package app.lorritec.keyboard.customization;

import B.y0_2;

import kotlin.Unit;

import X.a_2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$CommandPaletteDialogKt {
   /**
    * Instance on which the getters are called; the lambda fields are static, so every instance
    * reads the same values.
    */
   public static final ComposableSingletons$CommandPaletteDialogKt INSTANCE = new ComposableSingletons$CommandPaletteDialogKt();
   /**
    * Fields are set during class initialization in declaration order, and each initializer loads
    * its singleton class by reading that class's INSTANCE.
    */
   public static Function3<y0_2, P.i_2, Integer, Unit> lambda_1 = new a_2(-121531822, false, ComposableSingletons$CommandPaletteDialogKt$1.INSTANCE);
   /**
    * lambda_2 wraps $10, not $2, and through lambda_9 the fields take $10 to $17, because the
    * suffixes are ordered as text.
    */
   public static Function3<y0_2, P.i_2, Integer, Unit> lambda_2 = new a_2(-1435144173, false, ComposableSingletons$CommandPaletteDialogKt$10.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_3 = new a_2(-1088181158, false, ComposableSingletons$CommandPaletteDialogKt$11.INSTANCE);
   public static Function3<y0_2, P.i_2, Integer, Unit> lambda_4 = new a_2(-703149930, false, ComposableSingletons$CommandPaletteDialogKt$12.INSTANCE);
   public static Function3<y0_2, P.i_2, Integer, Unit> lambda_5 = new a_2(-930876524, false, ComposableSingletons$CommandPaletteDialogKt$13.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_6 = new a_2(631056467, false, ComposableSingletons$CommandPaletteDialogKt$14.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_7 = new a_2(-336904462, false, ComposableSingletons$CommandPaletteDialogKt$15.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_8 = new a_2(-323117415, false, ComposableSingletons$CommandPaletteDialogKt$16.INSTANCE);
   /**
    * The only field whose first type argument is B.q_2, matching the scope type of the typed
    * invoke in $17.
    */
   public static Function3<B.q_2, P.i_2, Integer, Unit> lambda_9 = new a_2(-1819950126, false, ComposableSingletons$CommandPaletteDialogKt$17.INSTANCE);
   /**
    * From lambda_10 on, lambda_N wraps $(N - 8): lambda_10 takes $2 and lambda_17 takes $9.
    */
   public static Function2<P.i_2, Integer, Unit> lambda_10 = new a_2(-1011681994, false, ComposableSingletons$CommandPaletteDialogKt$2.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_11 = new a_2(1327138389, false, ComposableSingletons$CommandPaletteDialogKt$3.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_12 = new a_2(659852054, false, ComposableSingletons$CommandPaletteDialogKt$4.INSTANCE);
   /**
    * lambda_13 wraps $5, the body that reads CommandRegistry.INSTANCE.getTotalCount() each time it
    * takes its main branch.
    */
   public static Function3<y0_2, P.i_2, Integer, Unit> lambda_13 = new a_2(-1722211771, false, ComposableSingletons$CommandPaletteDialogKt$5.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_14 = new a_2(1126617548, false, ComposableSingletons$CommandPaletteDialogKt$6.INSTANCE);
   public static Function2<P.i_2, Integer, Unit> lambda_15 = new a_2(2133298795, false, ComposableSingletons$CommandPaletteDialogKt$7.INSTANCE);
   public static Function3<y0_2, P.i_2, Integer, Unit> lambda_16 = new a_2(-2009605624, false, ComposableSingletons$CommandPaletteDialogKt$8.INSTANCE);
   public static Function3<y0_2, P.i_2, Integer, Unit> lambda_17 = new a_2(-2009441530, false, ComposableSingletons$CommandPaletteDialogKt$9.INSTANCE);

   /**
    * Each getter returns the field's current value, not one captured at initialization, so a
    * reassignment of the public field is visible through it.
    */
   public final Function3<y0_2, P.i_2, Integer, Unit> getLambda_1$LorriTec_release() {
      return lambda_1;
   }

   /**
    * Getters are listed in text order of their names, so getLambda_10 follows getLambda_1 and
    * getLambda_2 comes after getLambda_17.
    */
   public final Function2<P.i_2, Integer, Unit> getLambda_10$LorriTec_release() {
      return lambda_10;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_11$LorriTec_release() {
      return lambda_11;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_12$LorriTec_release() {
      return lambda_12;
   }

   public final Function3<y0_2, P.i_2, Integer, Unit> getLambda_13$LorriTec_release() {
      return lambda_13;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_14$LorriTec_release() {
      return lambda_14;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_15$LorriTec_release() {
      return lambda_15;
   }

   public final Function3<y0_2, P.i_2, Integer, Unit> getLambda_16$LorriTec_release() {
      return lambda_16;
   }

   public final Function3<y0_2, P.i_2, Integer, Unit> getLambda_17$LorriTec_release() {
      return lambda_17;
   }

   public final Function3<y0_2, P.i_2, Integer, Unit> getLambda_2$LorriTec_release() {
      return lambda_2;
   }

   public final Function2<P.i_2, Integer, Unit> getLambda_3$LorriTec_release() {
      return lambda_3;
   }

   public final Function3<y0_2, P.i_2, Integer, Unit> getLambda_4$LorriTec_release() {
      return lambda_4;
   }

   public final Function3<y0_2, P.i_2, Integer, Unit> getLambda_5$LorriTec_release() {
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

   public final Function3<B.q_2, P.i_2, Integer, Unit> getLambda_9$LorriTec_release() {
      return lambda_9;
   }
}
