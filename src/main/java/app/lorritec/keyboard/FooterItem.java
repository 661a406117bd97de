/*
 * Stateless Function3 singleton that passes B0.d_2.B(composer, 2131822565) to N.I5.b unless its
 * changed bits and composer.y() lead to composer.e() instead.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class FooterItem implements Function3 {
   public static final FooterItem INSTANCE;

   static {
      FooterItem instance = new FooterItem();
      INSTANCE = instance;
   }

   public FooterItem() {
   }

   @Override
   public final Object invoke(Object scopeObj, Object composerObj, Object changedObj) {
      // The first argument must be a B.y0_2; a different type throws ClassCastException here.
      B.y0_2 scope = (B.y0_2)scopeObj;
      Composer composer = (Composer)composerObj;
      // skip when the composer reports this group as unchanged
      if((((Number)changedObj).intValue() & 81) == 16 && composer.y()) {
         composer.e();
         return Unit.INSTANCE;
      } else {
         // Reached for changed 0 (0 & 81 is 0) or any value whose masked bits differ from 16, and
         // also when composer.y() is false. No other class in this document passes 2131822565.
         N.I5.b(B0.d_2.B(composer, 2131822565), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      }
   }
}
