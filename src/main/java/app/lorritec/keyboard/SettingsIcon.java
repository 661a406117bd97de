/*
 * Stateless Function2 singleton that passes L.k_2.a(), B0.d_2.B(composer, 2131821769) and a long
 * field from composer.n(N.V0_2.a_4) to N.G1_2.b.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SettingsIcon implements Function2 {
   public static final SettingsIcon INSTANCE;

   static {
      SettingsIcon instance = new SettingsIcon();
      INSTANCE = instance;
   }

   public SettingsIcon() {
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      // draw unless the composer reports this group as skippable
      if((((Number)changedObj).intValue() & 11) != 2 || !composer.y()) {
         // The composer.n result must be an N.U0_2, or the cast throws ClassCastException. This
         // class reads its field a, where LanguageIcon reads field w; the trailing ints 0 and 4
         // match LanguageIcon.
         N.G1_2.b(L.k_2.a(), B0.d_2.B(composer, 2131821769), null, ((N.U0_2)composer.n(N.V0_2.a_4)).a, composer, 0, 4);
         return Unit.INSTANCE;
      } else {
         composer.e();
         return Unit.INSTANCE;
      }
   }
}
