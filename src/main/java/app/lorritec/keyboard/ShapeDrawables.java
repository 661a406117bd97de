/*
 * Builds small drawables for the keyboard UI. These are rounded color swatches, where a circle is
 * a swatch with an unbounded corner radius, and outlined line icons drawn from a path on a 24-unit
 * grid. A helper also blends one 8-bit channel of two packed colors.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class ShapeDrawables {
    public static final RoundedSwatchDrawable createCircle(int color, int inset, int maxHeight, int maxWidth, int alpha) {
        // Replaces the color's alpha byte with alpha, so color 0xFF3366CC with alpha 128 gives
        // 0x803366CC. The Float.MAX_VALUE radius is clamped in draw to half the shorter side,
        // which gives a circle or capsule. The inset applies only horizontally.
        return new RoundedSwatchDrawable(Float.MAX_VALUE, color & 16777215 | (alpha << 24), inset, 0, maxHeight, maxWidth);
    }

    public static ShapeDrawable createIcon(Context context, int size, Path path) {
        // The path is drawn in a 24 by 24 coordinate space that PathShape scales to the drawable's
        // bounds.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new PathShape(path, 24.0f, 24.0f));
        // size is in dp; for example, 24 at density 2.75 gives round(66.0) = 66 px for both width
        // and height.
        int round = MathKt.roundToInt(context.getResources().getDisplayMetrics().density * size);
        shapeDrawable.setIntrinsicWidth(round);
        shapeDrawable.setIntrinsicHeight(round);
        shapeDrawable.getPaint().setColor(-16777216);
        // Drawn as an anti-aliased outline in opaque black, with round caps and joins.
        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        shapeDrawable.getPaint().setStrokeWidth(2.0f);
        shapeDrawable.getPaint().setStrokeCap(Paint.Cap.ROUND);
        shapeDrawable.getPaint().setStrokeJoin(Paint.Join.ROUND);
        shapeDrawable.getPaint().setAntiAlias(true);
        return shapeDrawable;
    }

    public static final int blendChannel(int from, int to, float fraction, int shift) {
        // Takes the 8-bit channel at shift from both colors, interpolates linearly, rounds and
        // clamps to 0..255. For example, 0x00 to 0xFF at fraction 0.5 gives round(127.5) = 128.
        // The unsigned shift keeps the alpha channel at shift 24 non-negative, and fractions
        // outside 0..1 are held in range by the clamp.
        return RangesKt.coerceIn(MathKt.roundToInt((((to >>> shift) & 255) - ((from >>> shift) & 255)) * fraction + ((from >>> shift) & 255)), 0, 255);
    }

    /**
     * Draws a filled rounded rectangle centred in its bounds, shrunk by the insets on each side
     * and capped at maxWidth and maxHeight.
     */
    public static final class RoundedSwatchDrawable extends Drawable {
        public final int color;
        public final int insetX;
        public final int insetY;
        public final float cornerRadius;
        public final int maxHeight;
        public final int maxWidth;
        public final Paint paint;
        public final RectF rect;
        /**
         * Last value passed to setAlpha, reported by getAlpha; starts at 255.
         */
        public int alpha;

        public RoundedSwatchDrawable(float cornerRadius, int color, int insetX, int insetY, int maxHeight, int maxWidth) {
            this.color = color;
            this.insetX = insetX;
            this.insetY = insetY;
            this.cornerRadius = cornerRadius;
            this.maxHeight = maxHeight;
            this.maxWidth = maxWidth;
            // Flag 1 is Paint.ANTI_ALIAS_FLAG.
            Paint paint = new Paint(1);
            paint.setColor(color);
            this.paint = paint;
            this.rect = new RectF();
            this.alpha = 255;
        }

        @Override // android.graphics.drawable.Drawable
        public final void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Width is the bound's width minus both insets, capped at maxWidth; a 100-wide bound
            // with insetX 10 and maxWidth 60 gives 60.
            float min = Math.min(bounds.width() - (this.insetX * 2), this.maxWidth);
            float min2 = Math.min(bounds.height() - (this.insetY * 2), this.maxHeight);
            // Nothing is drawn when the insets use up all the space.
            if (min <= 0.0f || min2 <= 0.0f) {
                return;
            }
            float fExactCenterX = bounds.exactCenterX();
            float fExactCenterY = bounds.exactCenterY();
            RectF rectF = this.rect;
            float two = 2;
            rectF.set(fExactCenterX - (min / two), fExactCenterY - (min2 / two), fExactCenterX + (min / two), fExactCenterY + (min2 / two));
            // The corner radius is capped at half the smaller side, so Float.MAX_VALUE gives a
            // capsule: a 60 by 40 rect gets radius 20.
            float fMin = Math.min(this.cornerRadius, Math.min(min, min2) / two);
            canvas.drawRoundRect(this.rect, fMin, fMin, this.paint);
        }

        @Override // android.graphics.drawable.Drawable
        public final int getAlpha() {
            return this.alpha;
        }

        @Override // android.graphics.drawable.Drawable
        public final int getOpacity() {
            // -3 is PixelFormat.TRANSLUCENT.
            return -3;
        }

        @Override // android.graphics.drawable.Drawable
        public final void setAlpha(int alpha) {
            this.alpha = alpha;
            // The paint alpha scales the color's own alpha instead of replacing it, so color alpha
            // 128 with setAlpha(128) paints with 64.
            this.paint.setAlpha((Color.alpha(this.color) * alpha) / 255);
            invalidateSelf();
        }

        @Override // android.graphics.drawable.Drawable
        public final void setColorFilter(ColorFilter colorFilter) {
            this.paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        public RoundedSwatchDrawable(int color, int insetX, float cornerRadius, int insetY) {
            // Convenience constructor with no size cap; note that its argument order differs from
            // the primary constructor.
            this(cornerRadius, color, insetX, insetY, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }
}
