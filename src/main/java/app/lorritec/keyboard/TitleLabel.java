package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.lorritec.keyboard.theme.LorriTecType;

/**
 * Singleton wrapped by titleLambda. Unlike the other text singletons, it passes
 * LorriTecType.INSTANCE.getLabel() where they pass null.
 */
public final class TitleLabel implements Function2 {
   public static final TitleLabel INSTANCE;

   static {
      TitleLabel instance = new TitleLabel();
      INSTANCE = instance;
   }

   public TitleLabel() {
   }

   @Override
   public final Object invoke(Object composerObj, Object changedObj) {
      // With changed 2 or 6 the mask leaves 2, so y() is asked. Any value with bit 0 or 3 set
      // draws without asking.
      Composer composer = (Composer)composerObj;
      // draw unless the composer reports this group as skippable
      if((((Number)changedObj).intValue() & 11) != 2 || !composer.y()) {
         N.I5.b(B0.d_2.B(composer, 2131822551), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getLabel(), composer, 0, 0, 65534);
         return Unit.INSTANCE;
      } else {
         composer.e();
         return Unit.INSTANCE;
      }
   }
}
