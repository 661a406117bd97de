/*
 * Draws a white round-capped stroke icon from a fixed list of line segments defined in a 24×24
 * space. The icon is scaled uniformly to the smaller side of the bounds and centred. Alpha lives
 * in a field: 0 draws nothing, and values below 255 draw through an offscreen layer. Intrinsic
 * size is a square of 24 × size pixels, rounded, and the color filter goes onto the paint.
 */
package app.lorritec.keyboard;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 一个轻量 {@link android.graphics.drawable.Drawable}：在 24×24 坐标空间里用 {@link Canvas#drawLines} 描一组线段，
 * 白色、圆头、线宽 2，整体缩放并居中到 bounds。
 */
public final class StrokeIconDrawable extends Drawable {

    /** 线段端点坐标，每 4 个数一条线段。 */
    public static final float[] iconPath = {
            10.0f, 5.0f, 14.0f, 5.0f, 12.0f, 5.0f,
            12.0f, 19.0f, 10.0f, 19.0f, 14.0f, 19.0f,
            8.25f, 12.0f, 3.0f, 12.0f, 5.75f, 9.25f,
            3.0f, 12.0f, 3.0f, 12.0f, 5.75f, 14.75f,
            15.75f, 12.0f, 21.0f, 12.0f, 18.25f, 9.25f,
            21.0f, 12.0f, 21.0f, 12.0f, 18.25f, 14.75f,
    };

    /** 固有尺寸的缩放因子：固有宽高 = 24 × size。 */
    public final float size;

    /** 白画笔。 */
    public final Paint paint;

    /** 0..255，{@link #setAlpha} 记录；{@link #draw} 据此走 {@code saveLayerAlpha}。 */
    public int alpha;

    /**
     * @param size 决定 {@code getIntrinsicWidth/Height} 的缩放因子
     */
    public StrokeIconDrawable(float size) {
        this.size = size;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2.0f);
        this.paint = paint;
        this.alpha = 255;
    }

    /**
     * 以 {@code min(bounds.width, bounds.height) / 24} 为 scale，把 24×24 坐标系映射到当前 bounds 中央。
     * alpha < 255 时用 {@code saveLayerAlpha} 覆盖 bounds。
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float min = Math.min(bounds.width(), bounds.height());
        float scale = min / 24.0f;
        // Empty bounds give scale 0 and nothing is drawn; bounds of 48×30 give a scale of 1.25.
        if (scale <= 0) return;
        int alpha = this.alpha;
        if (alpha == 0) return;

        int saveCount;
        if (alpha < 255) {
            // The layer applies alpha once to the finished icon, so spots where strokes overlap
            // don't turn darker.
            saveCount = canvas.saveLayerAlpha(
                    bounds.left, bounds.top, bounds.right, bounds.bottom, alpha);
        } else {
            saveCount = canvas.save();
        }

        // 让 24×24 坐标系在 bounds 中央对齐
        float halfSize = 12.0f * scale;
        // For bounds 0,0,48,30 the scale is 1.25 and halfSize is 15, so the translation is (9, 0).
        // The icon then covers 9..39 horizontally and 0..30 vertically.
        canvas.translate(bounds.exactCenterX() - halfSize, bounds.exactCenterY() - halfSize);
        canvas.scale(scale, scale);
        // Four floats per segment: 36 values draw 9 segments.
        canvas.drawLines(iconPath, paint);

        // Restoring undoes the translate and scale and, when alpha is below 255, composites the
        // layer at that alpha.
        canvas.restoreToCount(saveCount);
    }

    /** {@link #setAlpha} 当前值；若未曾被调用，则为 255。 */
    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicWidth() {
        // For example, size 1.5 gives 36; Math.rint rounds halves to the nearest even integer.
        return (int) (float) Math.rint(24.0f * size);
    }

    @Override
    public void setAlpha(int alpha) {
        // An unchanged value skips invalidation and the redraw that follows.
        if (this.alpha == alpha) return;
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, since the strokes leave the rest of the bounds transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
