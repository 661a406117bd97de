/*
 * Draws the swipe feedback onto an Android Canvas: a rounded suggestion badge whose text shrinks
 * to fit, an inset rounded track, and a tapering tail built by sampling a quadratic curve.
 * applyColors must run first, since drawScaledBadge paints with the pill colors it computes.
 * Colors are always forced opaque and then given an alpha derived from an opacity, so callers pass
 * opacities rather than alpha bytes. startAnimation moves the active pill into an exit animation,
 * and isAnimating reports from timestamps whether another frame is still needed. All Paint, RectF,
 * Path and sample arrays are allocated once and reused on each draw.
 */
package app.wave.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import kotlin.NoWhenBranchMatchedException;
import app.textfield.Blend;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class SwipeRenderer {
    public int trackStrokeColor;
    public int trackFillColor;
    public boolean animationsEnabled;
    public float tailStartX;
    public float tailStartY;
    public float tailEndX;
    public float tailEndY;
    public boolean tailVisible;
    public AnimKind exitAnim;
    public long exitStartTime;
    public WavePill exitingPill;
    public WavePill activePill;
    public long activeSince;
    public long lastFrameTime;
    public int pillFillColor;
    public int pillStrokeColor;
    public int pillTextColor;
    public int accentColor;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint textPaint = new Paint(1);
    public final Paint labelPaint = new Paint(1);
    public final Paint tailPaint = new Paint(1);
    public final Paint trackFillPaint = new Paint(1);
    public final Paint trackStrokePaint = new Paint(1);
    public final RectF pillRect = new RectF();
    public final RectF pillStrokeRect = new RectF();
    public final RectF trackRect = new RectF();
    public final Path tailPath = new Path();
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * Outer and inner edge points for the 13 tail samples, reused on every drawTail call.
     */
    public final float[] outerX = new float[13];
    public final float[] outerY = new float[13];
    public final float[] innerX = new float[13];
    public final float[] innerY = new float[13];
    /**
     * Read only by isAnimating; a zero duration means the timer is not running.
     */
    public final Timer fadeTimer = new Timer();
    public final Timer scaleTimer = new Timer();
    public boolean enabled = true;
    public final RectF spaceKeyRect = new RectF();
    public float density = 1.0f;
    public final RectF previewRect = new RectF();

    public SwipeRenderer() {
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setSubpixelText(true);
        this.labelPaint.setSubpixelText(true);
        this.tailPaint.setStyle(Paint.Style.FILL);
        this.trackFillPaint.setStyle(Paint.Style.FILL);
        this.trackStrokePaint.setStyle(Paint.Style.STROKE);
    }

    // Converts an opacity in [0, 1] to a paint alpha in [0, 255].
    public static int toAlpha(float fl) {
        if (fl >= 1.0f) {
            return 255;
        }
        if (fl <= 0.0f) {
            return 0;
        }
        // Example: 0.5 gives 127.5, rounded to 128. NaN passes both checks and reaches roundToInt,
        // which throws for NaN.
        return MathKt.roundToInt(fl * 255.0f);
    }

    /**
     * Maps f in [-1, 1] from the top to the bottom of the rectangle. Example: top 10, bottom 50, f
     * 0.5 gives 30 + 20 * 0.5 = 40.
     */
    public static float lerpY(RectF rectF, float f) {
        return rectF.height() * 0.5f * f + rectF.centerY();
    }

    public final void clearAnimation() {
        this.exitAnim = null;
        this.exitingPill = null;
    }

    /**
     * Draws into pillRect: i, i2 and i3 are the fill, stroke and text colors, f the stroke width,
     * z bold text, f2 the density and f3 the opacity.
     */
    public final void drawBadge(Canvas canvas, String str, int i, int i2, int i3, float f, boolean z, float f2, float f3) {
        RectF rectF = this.pillRect;
        if (rectF.width() <= 0.0f || rectF.height() <= 0.0f) {
            return;
        }
        int iAlpha = toAlpha(f3);
        if (iAlpha == 0) {
            return;
        }
        // A radius of half the height gives fully round ends.
        float fHeight = rectF.height() * 0.5f;
        // ORing 0xFF000000 discards any alpha in the color so that setAlpha alone controls
        // transparency.
        this.fillPaint.setColor(i | (-16777216));
        this.fillPaint.setAlpha(iAlpha);
        canvas.drawRoundRect(rectF, fHeight, fHeight, this.fillPaint);
        float f4 = f * 0.5f;
        RectF rectF2 = this.pillStrokeRect;
        // Insetting by half the stroke width keeps the stroke inside pillRect.
        rectF2.set(rectF.left + f4, rectF.top + f4, rectF.right - f4, rectF.bottom - f4);
        this.strokePaint.setColor(i2 | (-16777216));
        this.strokePaint.setAlpha(iAlpha);
        this.strokePaint.setStrokeWidth(f);
        float fRadius = Math.max(0.0f, fHeight - f4);
        canvas.drawRoundRect(rectF2, fRadius, fRadius, this.strokePaint);
        // Example: density 2 and height 60 give 30, within [22, 44], and a minimum of 20.
        float fTextSize = RangesKt.coerceIn(rectF.height() * 0.5f, 11.0f * f2, 22.0f * f2);
        float fMinTextSize = RangesKt.coerceAtMost(10.0f * f2, fTextSize);
        // Horizontal padding per side. Example continued: bold gives max(20.8, 15) = 20.8, so a
        // width of 200 leaves 158.4 for text.
        float fMax = Math.max((z ? 16.0f : 12.0f) * f2 * 0.65f, rectF.height() * 0.25f);
        float fMax2 = Math.max(1.0f, rectF.width() - fMax * 2.0f);
        this.textPaint.setTypeface(z ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        this.textPaint.setTextSize(fTextSize);
        float fMeasureText = this.textPaint.measureText(str);
        // Shrink the text to fit, but not below the minimum size.
        if (fMeasureText > fMax2 && fMeasureText > 0.0f) {
            // Example continued: text measuring 200 shrinks to 158.4 / 200 * 30 = 23.76, above the
            // minimum of 20.
            this.textPaint.setTextSize(RangesKt.coerceAtLeast(fMax2 / fMeasureText * fTextSize, fMinTextSize));
        }
        this.textPaint.setColor(i3 | (-16777216));
        this.textPaint.setAlpha(iAlpha);
        this.textPaint.getFontMetrics(this.fontMetrics);
        // Ascent is negative, so subtracting half of ascent plus descent centers the glyph box on
        // the pill's center.
        canvas.drawText(str, rectF.centerX(), rectF.centerY() - (this.fontMetrics.ascent + this.fontMetrics.descent) * 0.5f, this.textPaint);
    }

    /**
     * f is the scale, f2 the opacity, f3 the stroke width and f4 the density; the canvas is scaled
     * around the pill center and restored only when the scale is not exactly 1.
     */
    public final void drawScaledBadge(Canvas canvas, String str, float f, float f2, float f3, boolean z, WaveThemeColors waveThemeColors, float f4) {
        if (f2 <= 0.0f || f <= 0.0f) {
            return;
        }
        boolean z2 = f == 1.0f;
        if (!z2) {
            canvas.save();
            canvas.scale(f, f, this.pillRect.centerX(), this.pillRect.centerY());
        }
        drawBadge(canvas, str, this.pillFillColor, this.pillStrokeColor, this.pillTextColor, f3, z, f4, f2);
        if (z2) {
            return;
        }
        canvas.restore();
    }

    /**
     * f scales the fill opacity, f2 moves the stroke width between its two bounds, f3 is the
     * overall opacity and f4 the density.
     */
    public final void drawTrack(Canvas canvas, float f, float f2, float f3, float f4) {
        float f5 = 2.0f * f4;
        RectF rectF = this.trackRect;
        // trackRect is shrunk in place by twice the density on each side, so the caller must set
        // it before every call or it keeps shrinking.
        rectF.set(rectF.left + f5, rectF.top + f5, rectF.right - f5, rectF.bottom - f5);
        if (rectF.width() <= 0.0f || rectF.height() <= 0.0f) {
            return;
        }
        int iAlpha = toAlpha(f3);
        if (iAlpha == 0) {
            return;
        }
        // Corner radius is 35% of the height but at most 10 density units.
        float fMin = Math.min(rectF.height() * 0.35f, 10.0f * f4);
        // The fill alpha multiplies both opacities and can vanish while the stroke is still drawn.
        int iAlpha2 = toAlpha(f * f3);
        if (iAlpha2 > 0) {
            this.trackFillPaint.setColor(this.trackFillColor | (-16777216));
            this.trackFillPaint.setAlpha(iAlpha2);
            canvas.drawRoundRect(rectF, fMin, fMin, this.trackFillPaint);
        }
        Paint paint = this.trackStrokePaint;
        paint.setColor((-16777216) | this.trackStrokeColor);
        paint.setAlpha(iAlpha);
        float fMax = Math.max(1.0f, f4 * 1.0f);
        // Example: density 2 gives a width from 2 to 3; f2 of 0.5 gives 2.5.
        paint.setStrokeWidth((Math.max(1.5f, f4 * 1.5f) - fMax) * RangesKt.coerceIn(f2, 0.0f, 1.0f) + fMax);
        canvas.drawRoundRect(rectF, fMin, fMin, paint);
    }

    // Draws a tapering tail along a quadratic curve from (f, f2) to (f3, f4).
    public final void drawTail(Canvas canvas, float f, float f2, float f3, float f4, int i, float f5, float f6) {
        // f6 is the tail width: the start keeps the full width f6 as its half-width and the end
        // half of that.
        if (Float.isInfinite(f) || Float.isNaN(f) || Float.isInfinite(f2) || Float.isNaN(f2)
                || Float.isInfinite(f3) || Float.isNaN(f3) || Float.isInfinite(f4) || Float.isNaN(f4)) {
            return;
        }
        int iAlpha = toAlpha(f5);
        if (iAlpha == 0) {
            return;
        }
        float f7 = f3 - f;
        float f8 = f4 - f2;
        // Tails shorter than 2 pixels are skipped.
        if (((float) Math.hypot(f7, f8)) < 2.0f) {
            return;
        }
        // The control point sits 35% of the way along x but 62% along y, which bends the curve.
        float f11 = f7 * 0.35f + f;
        float f12 = f8 * 0.62f + f2;
        float f13 = f6 * 1.0f;
        float f14 = 0.5f * f6;
        float normalX = 0.0f;
        float normalY = 1.0f;
        for (int i2 = 0; i2 < 13; i2++) {
            float f15 = i2 / 12.0f;
            float f16 = 1.0f - f15;
            float f17 = f16 * f16;
            float f18 = f16 * 2.0f;
            float f19 = f18 * f15;
            float f20 = f15 * f15;
            // Standard quadratic Bézier point: (1-t)² start + 2(1-t)t control + t² end, with t
            // from 0 to 1 in twelfths.
            float pointX = f20 * f3 + (f19 * f11 + f17 * f);
            float pointY = f20 * f4 + (f19 * f12 + f17 * f2);
            float f21 = f15 * 2.0f;
            float fA2 = Blend.mix(f3, f11, f21, (f11 - f) * f18);
            float fA3 = Blend.mix(f4, f12, f21, (f12 - f2) * f18);
            // fA2 and fA3 serve as the tangent; the normal is that tangent rotated by 90 degrees
            // and normalized.
            float fHypot = (float) Math.hypot(fA2, fA3);
            // Near a zero tangent the previous normal is kept, starting from (0, 1), to avoid
            // dividing by almost zero.
            if (fHypot > 0.001f) {
                normalX = -fA3 / fHypot;
                normalY = fA2 / fHypot;
            }
            float fA4 = Blend.mix(f14, f13, f15, f13);
            float offsetX = normalX * fA4;
            this.outerX[i2] = pointX + offsetX;
            float offsetY = fA4 * normalY;
            this.outerY[i2] = pointY + offsetY;
            this.innerX[i2] = pointX - offsetX;
            this.innerY[i2] = pointY - offsetY;
        }
        // The outline runs forward along the outer edge and back along the inner one, forming a
        // single closed shape.
        Path path = this.tailPath;
        path.rewind();
        path.moveTo(this.outerX[0], this.outerY[0]);
        for (int i3 = 1; i3 < 13; i3++) {
            path.lineTo(this.outerX[i3], this.outerY[i3]);
        }
        for (int i4 = 12; -1 < i4; i4--) {
            path.lineTo(this.innerX[i4], this.innerY[i4]);
        }
        path.close();
        this.tailPaint.setColor(i | (-16777216));
        this.tailPaint.setAlpha(iAlpha);
        canvas.drawPath(path, this.tailPaint);
        // Circles with the end half-widths round off both ends of the tail.
        canvas.drawCircle(f, f2, f13, this.tailPaint);
        canvas.drawCircle(f3, f4, f14, this.tailPaint);
    }

    /**
     * j is the current time; true while the active pill is in its first 90 ms or either timer is
     * still running, or while an exit animation is within its limit.
     */
    public final boolean isAnimating(long j) {
        if (!this.enabled) {
            return false;
        }
        if (this.activePill != null) {
            if (j - this.activeSince < 90L) {
                return true;
            }
            Timer timer = this.fadeTimer;
            long duration = timer.duration;
            if (duration > 0L && j - timer.startTime < duration) {
                return true;
            }
            Timer timer2 = this.scaleTimer;
            long duration2 = timer2.duration;
            if (duration2 > 0L && j - timer2.startTime < duration2) {
                return true;
            }
        }
        AnimKind animKind = this.exitAnim;
        if (animKind == null) {
            return false;
        }
        long elapsed = j - this.exitStartTime;
        int iOrdinal = animKind.ordinal();
        // Limits by ordinal: 0 gives max(160, 200) = 200 ms, 1 gives 300 ms, 2 keeps 80 ms, and
        // any other value throws.
        long limit = 80L;
        if (iOrdinal == 0) {
            limit = Math.max(160L, Math.max(80L, 200L));
        } else if (iOrdinal == 1) {
            limit = 300L;
        } else if (iOrdinal != 2) {
            throw new NoWhenBranchMatchedException();
        }
        return elapsed < limit;
    }

    /**
     * The active pill is always cleared; it becomes the exiting pill, starting at j, only when
     * animations are enabled, otherwise any exit state is dropped.
     */
    public final void startAnimation(AnimKind animKind, long j) {
        WavePill wavePill = this.activePill;
        this.activePill = null;
        if (wavePill != null && this.animationsEnabled) {
            this.exitAnim = animKind;
            this.exitStartTime = j;
            this.exitingPill = wavePill;
            return;
        }
        clearAnimation();
    }

    /**
     * f is the factor passed to ColorMath.blend between each base and highlight color.
     */
    public final void applyColors(WaveThemeColors waveThemeColors, float f) {
        int highlightFill = waveThemeColors.highlightFill;
        this.pillFillColor = WaveThemeColors.ColorMath.blend(waveThemeColors.baseFill, f, highlightFill);
        int highlightStroke = waveThemeColors.highlightStroke;
        this.pillStrokeColor = WaveThemeColors.ColorMath.blend(waveThemeColors.baseStroke, f, highlightStroke);
        // The text color is adjusted by withContrast against pillFillColor, so the fill must be
        // computed first.
        this.pillTextColor = WaveThemeColors.ColorMath.withContrast(
                WaveThemeColors.ColorMath.blend(waveThemeColors.baseText, f, waveThemeColors.highlightText), this.pillFillColor, 4.5);
        int baseAccent = waveThemeColors.baseAccent;
        this.accentColor = WaveThemeColors.ColorMath.blend(baseAccent, f, waveThemeColors.highlightAccent);
        // The track stroke combines the base accent with the highlight stroke, while the track
        // fill takes the highlight fill unblended.
        this.trackStrokeColor = WaveThemeColors.ColorMath.blend(baseAccent, f, highlightStroke);
        this.trackFillColor = highlightFill;
    }
}
