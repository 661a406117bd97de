/*
 * Each setter compares the new value with the stored one and calls invalidateSelf only on a real
 * change, so redundant updates cost no redraw. draw() works out the pill rectangle from the bounds
 * and paints its layers in a fixed order: fill, cross, icon, checkmark, dots, progress bar, and
 * finally the outline on top. Every paint colour is scaled by the drawable's overall alpha. One
 * ValueAnimator is shared by setMode and animateDots, and each cancels it before changing the dot
 * state.
 */
package app.lorritec.keyboard;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.PathInterpolator;
import kotlin.ranges.RangesKt;
import kotlin.math.MathKt;

/**
 * Rounded pill drawn around a key: a tinted fill (stronger while pressed, otherwise scaled by
 * {@link #setProgress}) and an outline, with an optional cross, icon, small glyph, row of dots
 * and progress bar inside it.
 */
public final class IndicatorDrawable extends Drawable {
    /**
     * Two line segments, each written as x0, y0, x1, y1 in the 12-by-12 unit box the checkmark
     * glyph is drawn in. canvas.drawLines consumes them four floats at a time.
     */
    public static final float[] CHECK_POINTS = {4.45f, 4.55f, 11.25f, 8.75f, 4.45f, 7.45f, 11.25f, 3.25f};
    /**
     * The overall 0–255 opacity that withAlpha and draw multiply into every colour they set.
     */
    public int alpha;
    public int color;
    /**
     * Written during draw with the cross centre's x coordinate, and NaN whenever the last draw
     * showed no cross.
     */
    public float crossX;
    public final float density;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public int iconColor;
    /**
     * When positive, it is added to the content widths to size the pill. Zero makes the pill use
     * the full available width.
     */
    public int count;
    public float progress;
    public StateIconDrawable icon;
    public int iconPadding;
    public int crossWidth;
    public int checkmarkSize;
    /**
     * 0 draws no dots. 1 draws a row of dotCount small dots with a ring at dotIndex and a filled
     * dot that moves to animatedDot. 2 draws a dashed ring followed by dotCount dots, filled up to
     * dotFilled.
     */
    public int mode;
    public int dotCount;
    public final RectF rect = new RectF();

    public final Paint dotPaint;
    public final Paint crossPaint;
    public final Paint checkPaint;
    public final RectF arcRect;
    public final Paint ringPaint;

    public int dotIndex;
    public int dotFilled;
    /**
     * Position of the moving filled dot in slot units. It can be fractional while the animator
     * runs.
     */
    public float animatedDot;
    public ValueAnimator animator;

    /**
     * A negative value hides the bar; 0 to 1 is the filled share of the bar's span.
     */
    public float barFraction;
    public int barAlpha;

    public boolean pressed;

    public IndicatorDrawable(float density) {
        this.density = density;
        // Paint flag 1 is ANTI_ALIAS_FLAG, so every paint here draws anti-aliased.
        Paint fill = new Paint(1);
        fill.setStyle(Paint.Style.FILL);
        this.fillPaint = fill;
        Paint stroke = new Paint(1);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(java.lang.Math.max(1, MathKt.roundToInt(density)));
        this.strokePaint = stroke;
        this.color = -1022903;
        this.alpha = 255;
        this.iconColor = -1;
        Paint cross = new Paint(1);
        cross.setStyle(Paint.Style.STROKE);
        cross.setStrokeCap(Paint.Cap.ROUND);
        cross.setStrokeWidth(java.lang.Math.max(1.0f, density * 1.5f));
        this.crossPaint = cross;
        this.crossX = Float.NaN;
        Paint check = new Paint(1);
        check.setStyle(Paint.Style.STROKE);
        check.setStrokeCap(Paint.Cap.ROUND);
        // This width is in the glyph's 12-unit space, because draw scales the canvas by size / 12
        // before stroking the checkmark.
        check.setStrokeWidth(1.5f);
        this.checkPaint = check;
        Paint dot = new Paint(1);
        dot.setStyle(Paint.Style.FILL);
        this.dotPaint = dot;
        Paint ring = new Paint(1);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(java.lang.Math.max(1, MathKt.roundToInt(density)));
        this.ringPaint = ring;
        this.arcRect = new RectF();
        this.barFraction = -1.0f;
        this.barAlpha = 255;
    }

    /**
     * Multiplies the colour's own alpha by a / 255 and then by the drawable alpha / 255, keeping
     * the RGB. For example, an opaque colour with a = 102 and drawable alpha 128 gives 255 * 102 /
     * 255 = 102, then 102 * 128 / 255 = 51.
     */
    public final int withAlpha(int color, int a) {
        return ((((color >>> 24) * a) / 255) * this.alpha) / 255 << 24 | (color & 16777215);
    }


    public final void setFillColor(int color) {
        if (this.color == color) {
            return;
        }
        this.color = color;
        invalidateSelf();
    }


    public final void setProgress(float progress) {
        // The value is clamped first, so 1.5 and 1.0 count as equal and do not redraw twice.
        float clamped = RangesKt.coerceIn(progress, 0.0f, 1.0f);
        if (this.progress == clamped) {
            return;
        }
        this.progress = clamped;
        invalidateSelf();
    }


    public final void setCount(int count) {
        if (this.count == count) {
            return;
        }
        this.count = count;
        invalidateSelf();
    }


    public final void setIcon(StateIconDrawable icon, int padding) {
        // A null icon, or a negative or zero padding, clears both the icon and the padding
        // together. This keeps the draw rule "icon non-null and padding > 0" consistent.
        int width = (icon == null || padding < 0) ? 0 : padding;
        if (width == 0) {
            icon = null;
        }
        if (this.icon == icon && this.iconPadding == width) {
            return;
        }
        this.icon = icon;
        this.iconPadding = width;
        invalidateSelf();
    }


    public final void setMode(int mode, int count, int filled) {
        // This early return also requires dotIndex to already be 0, because the mode change below
        // always resets it.
        if (this.mode == mode && this.dotCount == count && this.dotIndex == 0 && this.dotFilled == filled) {
            return;
        }
        ValueAnimator a = this.animator;
        if (a != null) {
            a.cancel();
        }
        this.mode = mode;
        this.dotCount = count;
        this.dotIndex = 0;
        this.dotFilled = filled;
        invalidateSelf();
    }


    public final void animateDots(int count, int oldFilled, int newFilled, boolean animated) {
        // This is true when a mode-1 row of the same size is already showing the same starting
        // slot. The next animation can then continue from the current animatedDot instead of
        // jumping back to oldFilled.
        boolean morphing = this.mode == 1 && this.dotCount == count && this.dotIndex == oldFilled;
        // Already animating, or already resting, toward the same target, so nothing changes.
        if (morphing && this.dotFilled == newFilled && animated) {
            return;
        }
        ValueAnimator a = this.animator;
        if (a != null) {
            a.cancel();
        }
        float from = morphing ? this.animatedDot : oldFilled;
        this.mode = 1;
        this.dotCount = count;
        this.dotIndex = oldFilled;
        this.dotFilled = newFilled;
        // The duration is 90 ms when animated. A zero duration, or a start equal to the target,
        // places the dot at newFilled immediately.
        long dur = animated ? 90L : 0L;
        if (dur != 0 && from != newFilled) {
            this.animatedDot = from;
            ValueAnimator anim = this.animator;
            // The animator is created, and its listener attached, only once and then reused. The
            // interpolator is created lazily and stored in PressScaleTouchListener's static field
            // so later callers share it.
            if (anim == null) {
                anim = new ValueAnimator();
                PathInterpolator interpolator = PressScaleTouchListener.interpolator;
                if (interpolator == null) {
                    PathInterpolator created = new PathInterpolator(0.23f, 1.0f, 0.32f, 1.0f);
                    PressScaleTouchListener.interpolator = created;
                    interpolator = created;
                }
                anim.setInterpolator(interpolator);
                anim.addUpdateListener(new AnimationUpdateListener(1, this));
                this.animator = anim;
            }
            anim.setFloatValues(from, newFilled);
            anim.setDuration(dur);
            anim.start();
        } else {
            this.animatedDot = newFilled;
        }
        invalidateSelf();
    }


    @Override
    public final int getAlpha() {
        return this.alpha;
    }


    public final void setBarProgress(float fraction, int a) {
        // Every negative fraction is normalised to -1, so any "hidden" value compares equal to the
        // stored one. The bar alpha is clamped to 0–255.
        float f = fraction < 0.0f ? -1.0f : RangesKt.coerceIn(fraction, 0.0f, 1.0f);
        int clamp = RangesKt.coerceIn(a, 0, 255);
        if (this.barFraction == f && this.barAlpha == clamp) {
            return;
        }
        this.barFraction = f;
        this.barAlpha = clamp;
        invalidateSelf();
    }


    @Override
    public final boolean onLayoutDirectionChanged(int layoutDirection) {
        // Only the cross, icon, checkmark and bar are placed by layout direction; the dots are
        // centred. The method therefore redraws and returns true only when one of those is
        // present.
        boolean keepgoing = this.crossWidth > 0 || this.iconPadding > 0 || this.checkmarkSize > 0 || this.barFraction >= 0.0f;
        if (keepgoing) {
            invalidateSelf();
        }
        return keepgoing;
    }


    @Override
    public final boolean onStateChange(int[] state) {
        // Only one state attribute affects this drawable. Its presence in the set is recorded in
        // pressed, and true is returned only when that flips, so the framework redraws.
        boolean pressed = false;
        for (int s : state) {
            if (s == 16842919) {
                pressed = true;
                break;
            }
        }
        if (pressed == this.pressed) {
            return false;
        }
        this.pressed = pressed;
        invalidateSelf();
        return true;
    }


    @Override
    public final boolean isStateful() {
        return true;
    }


    @Override
    public final void setAlpha(int a) {
        if (this.alpha == a) {
            return;
        }
        this.alpha = a;
        invalidateSelf();
    }


    @Override
    public final void setColorFilter(ColorFilter filter) {
        this.fillPaint.setColorFilter(filter);
        this.strokePaint.setColorFilter(filter);
        this.crossPaint.setColorFilter(filter);
        this.checkPaint.setColorFilter(filter);
        this.dotPaint.setColorFilter(filter);
        this.ringPaint.setColorFilter(filter);
        invalidateSelf();
    }


    @Override
    public final int getOpacity() {
        return -3;
    }


    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A 4 dp inset is taken from the bounds. If the bounds are no wider or taller than that,
        // nothing is drawn.
        float inset = 4 * this.density;
        float availableWidth = bounds.width() - inset;
        if (availableWidth <= 0.0f) {
            return;
        }
        // With a positive count, the width is count plus the cross, icon and checkmark widths plus
        // 24 dp, at least 48 dp and at most the available width. For example, at density 2 with
        // bounds 200 wide: available = 192, count = 60 gives 60 + 48 = 108, and max(108, 96) then
        // min(192, 108) both give 108.
        float punchWidth = java.lang.Math.min(availableWidth, java.lang.Math.max(this.count > 0 ? (this.count + this.crossWidth + this.iconPadding + this.checkmarkSize) + (24 * this.density) : availableWidth, 48 * this.density));
        float punchHeight = java.lang.Math.min(32 * this.density, bounds.height() - inset);
        if (punchHeight <= 0.0f) {
            return;
        }
        // The rectangle is centred in the bounds, and its edges are rounded to whole pixels so the
        // outline stays crisp.
        float left = (float) java.lang.Math.rint(bounds.exactCenterX() - (punchWidth / 2.0f));
        float top = (float) java.lang.Math.rint(bounds.exactCenterY() - (punchHeight / 2.0f));
        this.rect.set(left, top, left + ((float) java.lang.Math.rint(punchWidth)), top + ((float) java.lang.Math.rint(punchHeight)));
        // The radius is capped at 16 dp and at half the height, so a short rectangle becomes a
        // full pill.
        float radius = java.lang.Math.min(16 * this.density, this.rect.height() / 2.0f);
        // Pressed uses fill alpha 61; otherwise it is 36 + 25 * progress, so progress 0.5 gives
        // 48.5, which rounds to 49. The fill colour's own alpha is ignored and replaced by this
        // value times the drawable alpha.
        int fillAlpha = this.pressed ? 61 : MathKt.roundToInt((RangesKt.coerceIn(this.progress, 0.0f, 1.0f) * 25) + 36);
        this.fillPaint.setColor(((((fillAlpha * this.alpha) / 255) << 24) | (this.color & 16777215)));
        canvas.drawRoundRect(this.rect, radius, radius, this.fillPaint);
        if (this.crossWidth > 0) {
            boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            RectF r = this.rect;
            // The cross centre sits 16 dp in from the trailing edge: right in LTR, left in RTL.
            // Each arm extends 4 dp from the centre.
            float cx = rtl ? r.left + (16 * this.density) : r.right - (16 * this.density);
            float cy = r.centerY();
            float cross = (8 * this.density) / 2.0f;
            this.crossX = cx;
            Paint sp = this.crossPaint;
            int rgb = this.iconColor & 16777215;
            int iconA = ((this.iconColor >>> 24) * this.alpha) / 255;
            sp.setColor((iconA << 24) | rgb);
            float l = cx - cross;
            float r2 = cx + cross;
            canvas.drawLine(l, cy - cross, r2, cy + cross, this.crossPaint);
            canvas.drawLine(l, cy + cross, r2, cy - cross, this.crossPaint);
        } else {
            this.crossX = Float.NaN;
        }
        StateIconDrawable iconDrawable = this.icon;
        if (iconDrawable != null && this.iconPadding > 0) {
            boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int w = iconDrawable.getIntrinsicWidth();
            int h = iconDrawable.getIntrinsicHeight();
            float ip = 12 * this.density;
            RectF r3 = this.rect;
            // The icon keeps its intrinsic size and sits 12 dp in from the leading edge,
            // vertically centred.
            float iconLeftF = (float) java.lang.Math.rint(isRtl ? (r3.right - ip) - w : r3.left + ip);
            int iconLeft = (int) iconLeftF;
            int iconTop = (int) ((float) java.lang.Math.rint(r3.centerY() - (h / 2.0f)));
            iconDrawable.setBounds(iconLeft, iconTop, iconLeft + w, iconTop + h);
            iconDrawable.setAlpha(this.alpha);
            iconDrawable.draw(canvas);
        }
        if (this.checkmarkSize > 0) {
            boolean isRtl2 = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            float size = 12 * this.density;
            // The 12 dp checkmark box is placed on the trailing side, just before the cross width
            // plus one box width. In RTL the side is mirrored.
            float checkLeft = (float) java.lang.Math.rint(isRtl2 ? this.rect.left + this.crossWidth + size : ((this.rect.right - (this.crossWidth + size)) - size));
            float checkTop = (float) java.lang.Math.rint(this.rect.centerY() - (size / 2.0f));
            float scale = size / 12.0f;
            int restore = canvas.save();
            canvas.translate(checkLeft, checkTop);
            if (isRtl2) {
                // In RTL the glyph is also flipped about its own box centre, so it reads mirrored
                // rather than only moved.
                canvas.scale(-1.0f, 1.0f, size / 2.0f, size / 2.0f);
            }
            canvas.scale(scale, scale);
            this.checkPaint.setColor(withAlpha(this.iconColor, 255));
            canvas.drawCircle(2.75f, 3.5f, 2.0f, this.checkPaint);
            canvas.drawCircle(2.75f, 8.5f, 2.0f, this.checkPaint);
            canvas.drawLines(CHECK_POINTS, this.checkPaint);
            this.dotPaint.setColor(this.checkPaint.getColor());
            canvas.drawCircle(6.5f, 6.0f, 0.75f, this.dotPaint);
            canvas.restoreToCount(restore);
        }
        if (this.mode != 0 && this.dotCount > 0) {
            // Mode 2 adds one slot for the leading ring. For example, dotCount 3 gives 4 slots:
            // the ring, then dots 1 to 3.
            int slots = this.mode == 2 ? this.dotCount + 1 : this.dotCount;
            float area = this.rect.width() - (java.lang.Math.min(6 * this.density, this.rect.width() / 4.0f) * 2.0f);
            int gaps = java.lang.Math.max(0, slots - 1);
            // The full layout needs 7 dp plus 9 dp per gap. When the area is narrower, d shrinks
            // in proportion. For example, at density 2 and width 108: margins min(12, 27) = 12 on
            // each side give area 84, and 4 gaps need 14 + 72 = 86, so d = 84 / 86 * 2 ≈ 1.95 and
            // step ≈ 17.6.
            float d = RangesKt.coerceIn(area / ((7 * this.density) + (gaps * 9 * this.density)), 0.0f, 1.0f) * this.density;
            float step = 9 * d;
            float y = (float) java.lang.Math.rint(this.rect.bottom - inset);
            float startX = this.rect.centerX() - ((gaps * step) / 2.0f);
            float dotR = (3 * d) / 2.0f;
            float checkR = (7 * d) / 2.0f;
            // The ring stroke is no thicker than the outline and no more than half the ring
            // radius, so small dots never turn into solid discs.
            this.ringPaint.setStrokeWidth(java.lang.Math.min(this.strokePaint.getStrokeWidth(), checkR / 2.0f));
            float ringR = checkR - (this.ringPaint.getStrokeWidth() / 2.0f);
            for (int i = 0; i < slots; i++) {
                float x = startX + (i * step);
                if (this.mode != 1) {
                    if (i == 0) {
                        // The leading ring is drawn as four 50° arcs starting at 20°, 110°, 200°
                        // and 290°, which gives a dashed look. It is dimmed to alpha 102 once any
                        // dot is filled.
                        this.ringPaint.setColor(withAlpha(this.iconColor, this.dotFilled != 0 ? 102 : 255));
                        this.arcRect.set(x - ringR, y - ringR, x + ringR, y + ringR);
                        for (int s = 0; s < 4; s++) {
                            canvas.drawArc(this.arcRect, (s * 90) + 20.0f, 50.0f, false, this.ringPaint);
                        }
                    } else if (i <= this.dotFilled) {
                        this.dotPaint.setColor(withAlpha(this.color, 255));
                        canvas.drawCircle(x, y, (5 * d) / 2.0f, this.dotPaint);
                    } else {
                        this.dotPaint.setColor(withAlpha(this.iconColor, 102));
                        canvas.drawCircle(x, y, dotR, this.dotPaint);
                    }
                } else if (i == this.dotIndex) {
                    this.ringPaint.setColor(withAlpha(this.iconColor, 255));
                    canvas.drawCircle(x, y, ringR, this.ringPaint);
                } else {
                    this.dotPaint.setColor(withAlpha(this.iconColor, 102));
                    canvas.drawCircle(x, y, dotR, this.dotPaint);
                }
            }
            // The moving dot is drawn after the loop so it covers whichever ring or small dot lies
            // under animatedDot.
            if (this.mode == 1) {
                this.dotPaint.setColor(withAlpha(this.color, 255));
                canvas.drawCircle((step * this.animatedDot) + startX, y, (5 * d) / 2.0f, this.dotPaint);
            }
        }
        if (this.barFraction >= 0.0f) {
            float startX2 = 12 * this.density;
            float spanWidth = this.rect.width() - (2 * startX2);
            if (!(spanWidth <= 0.0f)) {
                // The bar is at least one pixel tall and shares the dots' baseline 4 dp above the
                // rectangle's bottom.
                float barH = java.lang.Math.max(1, MathKt.roundToInt(1 * this.density));
                float y2 = (float) java.lang.Math.rint((this.rect.bottom - inset) - (barH / 2.0f));
                float width = (float) java.lang.Math.rint(spanWidth * this.barFraction);
                if (!(width <= 0.0f)) {
                    // The bar grows from the leading edge, 12 dp in from it. A width that rounds
                    // to zero is not drawn.
                    float x2 = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? ((float) java.lang.Math.rint(this.rect.right - startX2)) - width : (float) java.lang.Math.rint(this.rect.left + startX2);
                    this.dotPaint.setColor(withAlpha(this.iconColor, this.barAlpha));
                    canvas.drawRect(x2, y2, x2 + width, y2 + barH, this.dotPaint);
                }
            }
        }
        float half = this.strokePaint.getStrokeWidth() / 2.0f;
        // The shared rect is shrunk by half the stroke width so the outline lies inside the fill's
        // edge. The radius is shrunk to match. The rect is reset at the start of the next draw.
        this.rect.inset(half, half);
        this.strokePaint.setColor((((this.alpha * 174) / 255) << 24) | (this.color & 16777215));
        canvas.drawRoundRect(this.rect, radius - half, radius - half, this.strokePaint);
    }
}
