package app.lorritec.keyboard;

import P.i_2;

public final class TitleContent implements Y3.q_2 {
   public static final TitleContent INSTANCE = new TitleContent();

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      i_2 composer = (i_2)p2;
      int changed = ((Number)p3).intValue();
      // 81 is 64+16+1. e() runs only when bit 16 is set, bits 1 and 64 are clear, and y() is true.
      if ((changed & 81) == 16 && composer.y()) {
         composer.e();
      } else {
         DiffDialogComponents.textItem(B0.d_2.B(composer, 2131822240), composer, 0);
      }

      return J3.o_2.a;
   }
}
