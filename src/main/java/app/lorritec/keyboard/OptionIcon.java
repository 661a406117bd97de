/*
 * Stateless Function2 singleton that passes B0.d_2.B(composer, 2131822568) to N.I5.b, or calls
 * composer.e() when its changed bits and composer.y() select that branch.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class OptionIcon implements Function2 {
   public static final OptionIcon INSTANCE;

   static {
      OptionIcon instance = new OptionIcon();
      INSTANCE = instance;
   }

   public OptionIcon() {
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      // draw unless the composer reports this group as skippable
      if((((Number)changedObj).intValue() & 11) != 2 || !composer.y()) {
         // Despite the class name, this uses N.I5.b with a B0.d_2.B lookup like the text
         // singletons, not N.G1_2.b as EmptyStateIcon, LanguageIcon and SettingsIcon do.
         N.I5.b(B0.d_2.B(composer, 2131822568), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
         return Unit.INSTANCE;
      } else {
         composer.e();
         return Unit.INSTANCE;
      }
   }
}
