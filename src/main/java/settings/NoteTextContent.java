/*
 * Callback held by labelLambda that matches HintTextContent call for call, including the constant
 * 2131821761 given to d_2.B before I5.b.
 */
package settings;

import B.y0_2;
import B0.d_2;
import kotlin.Unit;
import N.I5;
import P.i_2;
import kotlin.jvm.functions.Function3;

public final class NoteTextContent implements Function3 {
   public static final NoteTextContent INSTANCE = new NoteTextContent();


   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      y0_2 scope = (y0_2)scopeArg;
      i_2 composer = (i_2)composerArg;
      if((((Number)changedArg).intValue() & 81) == 16 && composer.y()) {
         // On this branch composer.e() is the only call, and d_2.B is not invoked.
         composer.e();
      } else {
         I5.b(d_2.B(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
      }

      return Unit.INSTANCE;
   }
}
