/*
 * Placement callback for two children: the first goes at x 0 and the second at spacing plus
 * offset, and both y values are computed against firstWidth.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function1;

public final class RowLayoutMeasure implements Function1 {
   public final u0.Z_2 first;
   public final u0.Z_2 second;
   public final int firstWidth;
   public final int spacing;
   public final int offset;

   /**
    * Parameters arrive in a different order from the field declarations: first, firstWidth,
    * second, spacing, offset.
    */
   public RowLayoutMeasure(u0.Z_2 first, int firstWidth, u0.Z_2 second, int spacing, int offset) {
      this.first = first;
      this.firstWidth = firstWidth;
      this.second = second;
      this.spacing = spacing;
      this.offset = offset;
   }

   @Override
   public final Object invoke(Object p1) {
      u0.Z_2.a_2 scope = (u0.Z_2.a_2)p1;
      u0.Z_2 first = this.first;
      int rowSize = this.firstWidth;
      // both children are centred on the cross axis
      u0.Z_2.a_2.g(scope, first, 0, (rowSize - first.f) / 2);
      int x = spacing;
      u0.Z_2 second = this.second;
      u0.Z_2.a_2.g(scope, second, x + offset, (rowSize - second.f) / 2);
      return kotlin.Unit.INSTANCE;
   }
}
