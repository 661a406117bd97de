/*
 * Drawable that paints a three-row slider icon on a 24-unit square viewport, scaled to the smaller
 * side of its bounds and centred in them; alpha and colour filter changes go to the one Paint and
 * request a redraw.
 */
package app.lorritec.keyboard;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class MenuIconDrawable extends Drawable {
   private static final float VIEWPORT = 24.0F;
   public static final float[] ROW_Y = {6.5F, 12.0F, 17.5F};
   public static final float[] KNOB_X = {15.0F, 8.5F, 13.0F};
   public final Paint paint;
   public final float scale;

   public MenuIconDrawable(float scale) {
      this.scale = scale;
      Paint paint = new Paint(1);
      paint.setColor(-1);
      paint.setStrokeCap(Paint.Cap.ROUND);
      this.paint = paint;
   }

   @Override
   public final void draw(Canvas canvas) {
      Rect bounds = this.getBounds();
      // With bounds 48 wide and 30 tall, unit is 30 / 24 = 1.25, so the square is 30 pixels across
      // and centred horizontally; zero-width or zero-height bounds give unit 0 and nothing is
      // drawn.
      float unit = Math.min(bounds.width(), bounds.height()) / VIEWPORT;
      if (unit <= 0.0F) {
         return;
      }

      float left = bounds.exactCenterX() - unit * 12.0F;
      float top = bounds.exactCenterY() - unit * 12.0F;
      Paint paint = this.paint;
      paint.setStrokeWidth(2.0F * unit);

      // three slider rows: a line on each side of a filled knob
      for (int row = 0; row < 3; ++row) {
         float y = top + unit * ROW_Y[row];
         float knobX = left + unit * KNOB_X[row];
         float gap = 4.5F * unit;
         paint.setStyle(Paint.Style.STROKE);
         // A side line is drawn only if it keeps positive length on the 4 to 20 track: row 1's
         // knob at 8.5 less the 4.5 gap ends at 4, so its left line is skipped, while row 0's
         // right line runs from 19.5 to 20.
         if (knobX - gap > left + unit * 4.0F) {
            canvas.drawLine(left + unit * 4.0F, y, knobX - gap, y, paint);
         }

         if (knobX + gap < left + unit * 20.0F) {
            canvas.drawLine(knobX + gap, y, left + unit * 20.0F, y, paint);
         }

         paint.setStyle(Paint.Style.FILL);
         canvas.drawCircle(knobX, y, unit * 2.5F, paint);
      }
   }

   @Override
   public final int getIntrinsicHeight() {
      return (int) (float) Math.rint(this.scale * VIEWPORT);
   }

   @Override
   public final int getIntrinsicWidth() {
      return (int) (float) Math.rint(this.scale * VIEWPORT);
   }

   @Override
   public final int getOpacity() {
      return -3;
   }

   @Override
   public final void setAlpha(int alpha) {
      this.paint.setAlpha(alpha);
      this.invalidateSelf();
   }

   @Override
   public final void setColorFilter(ColorFilter filter) {
      this.paint.setColorFilter(filter);
      this.invalidateSelf();
   }
}
