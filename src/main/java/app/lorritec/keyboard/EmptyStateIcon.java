/*
 * Stateless Function2 singleton that passes L.a_2.a() to N.G1_2.b, or calls composer.e() when
 * changed & 11 equals 2 and composer.y() returns true.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class EmptyStateIcon implements Function2 {
   public static final EmptyStateIcon INSTANCE;

   static {
      EmptyStateIcon instance = new EmptyStateIcon();
      INSTANCE = instance;
   }

   public EmptyStateIcon() {
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      Composer composer = (Composer)composerObj;
      // draw unless the composer reports this group as skippable
      if((((Number)changedObj).intValue() & 11) != 2 || !composer.y()) {
         // Differs from LanguageIcon and SettingsIcon: it passes null instead of a B0.d_2.B
         // lookup, 0L instead of a value read through composer.n, and 48 and 12 as the trailing
         // ints.
         N.G1_2.b(L.a_2.a(), null, null, 0L, composer, 48, 12);
         return Unit.INSTANCE;
      } else {
         composer.e();
         return Unit.INSTANCE;
      }
   }
}
