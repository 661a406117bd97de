/*
 * Draws a tap indicator: a shadowed circle with two stroked paths at its center, and a rounded
 * plate holding a grayscale bitmap that moves from its own anchor toward a spot above the circle.
 * Two values drive each frame. showProgress fades and scales the whole drawing, while
 * animatedProgress, which animateTo moves between 0 and 1, grows the circle, blends its colors
 * toward accentColor, tilts pointerPath and shrinks the plate. draw reads the mutable fields every
 * time, so a change takes effect on the next draw.
 */
package app.lorritec.keyboard;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.animation.PathInterpolator;
import kotlin.ranges.RangesKt;
import kotlin.math.MathKt;

public final class TapIndicatorDrawable extends Drawable {
    /**
     * Multiplies every size in draw, including the circle radius, shadow spread, gaps, corners and
     * path scale.
     */
    public final float strokeWidth;
    public final boolean darkTheme;
    /**
     * ringColorOn is the circle fill at progress 0 and is blended toward accentColor. ringColorOff
     * colors the fading outline ring and starts the path stroke color, which is blended toward
     * highlightColor. Both colors swap with darkTheme.
     */
    public final int ringColorOn;
    public final int ringColorOff;
    public final int accentColor;
    public final int iconStrokeColor;
    public final int highlightColor;
    /**
     * Top-left corner and size of the plate before offsets; a width or height of 0 or less skips
     * the plate entirely.
     */
    public final float baseX;
    public final float baseY;
    public final int width;
    public final int height;
    public final float centerX;
    public final float centerY;

    public final Paint shadowPaint;
    public final Paint gradientPaint;
    public final Paint fillPaint;
    public final Paint ringPaint;
    public final Paint strokePaint;
    public final Paint innerPaint;
    public final Paint iconPaint;
    public final Paint iconStrokePaint;
    public final Matrix shaderMatrix;
    public final RadialGradient shadowGradient;
    public final RectF bounds;

    public final Path pointerPath;
    public final Path fingerPath;
    public final Path transformedPointerPath;
    public final Path transformedFingerPath;
    public final Matrix transformMatrix;

    /**
     * Drawn only while non-null and not recycled, at its own pixel size from the plate's top-left
     * corner.
     */
    public Bitmap icon;
    /**
     * Added to the plate's anchor, which shifts where the plate sits at progress 0.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Clamped to 0..1 in draw; at 0.001 or below, nothing is drawn.
     */
    public float showProgress;
    /**
     * Read by draw after clamping to 0..1. animateTo sets it directly when it jumps, and it is the
     * starting value of each new animator.
     */
    public float animatedProgress;
    /**
     * Last target passed to animateTo, 1 for active and 0 otherwise; it is compared to skip
     * repeated requests.
     */
    public float targetState;
    public int alpha = 255;

    public ValueAnimator activeAnimator;
    public ValueAnimator pulseAnimator;


    public TapIndicatorDrawable(
            float strokeWidth,
            boolean darkTheme,
            int innerColor,
            int iconBorderColor,
            float baseX,
            float baseY,
            int width,
            int height,
            float centerX,
            float centerY,
            Bitmap icon
    ) {
        this.strokeWidth = strokeWidth;
        this.darkTheme = darkTheme;
        this.baseX = baseX;
        this.baseY = baseY;
        this.width = width;
        this.height = height;
        this.centerX = centerX;
        this.centerY = centerY;
        this.icon = icon;

        ringColorOn = darkTheme ? 0xFF242A36 : 0xFFFFFFFF;
        ringColorOff = darkTheme ? 0xFFEFF3FA : 0xFF151B28;
        accentColor = 0xFFB93227;
        highlightColor = 0xFFFFFFFF;

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.BLACK);

        shaderMatrix = new Matrix();
        // Built around the origin with radius 1, so draw only has to scale and move it through
        // shaderMatrix to fit the shadow circle. It holds the full shadow color up to 0.58 of the
        // radius, is lighter at 0.80 and is transparent at the edge.
        shadowGradient = new RadialGradient(
                0f,
                0f,
                1f,
                new int[]{
                        Color.argb(darkTheme ? 82 : 56, 0, 0, 0),
                        Color.argb(darkTheme ? 38 : 26, 0, 0, 0),
                        Color.TRANSPARENT
                },
                new float[]{0.58f, 0.80f, 1f},
                Shader.TileMode.CLAMP
        );
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setShader(shadowGradient);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.85f);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.FILL);
        // The alpha byte is forced to 0xFF here and for iconStrokeColor, so the caller's alpha is
        // ignored and draw sets the alpha for each frame.
        innerPaint.setColor(0xFF000000 | innerColor);

        iconStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconStrokePaint.setStyle(Paint.Style.STROKE);
        iconStrokePaint.setStrokeWidth(strokeWidth);
        iconStrokeColor = 0xFF000000 | iconBorderColor;
        iconStrokePaint.setColor(iconStrokeColor);

        // Zero saturation renders the bitmap in grayscale, and bitmap filtering smooths it when
        // the canvas is scaled.
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        ColorMatrix mono = new ColorMatrix();
        mono.setSaturation(0f);
        iconPaint.setColorFilter(new ColorMatrixColorFilter(mono));

        bounds = new RectF();
        pointerPath = new Path();
        fingerPath = new Path();
        transformedPointerPath = new Path();
        transformedFingerPath = new Path();
        transformMatrix = new Matrix();

        // Both paths use small unit coordinates around the origin, within about ±8.2, and draw
        // scales them by iconScale and moves them to the circle center.
        pointerPath.moveTo(-7.2f, -5.2f);
        pointerPath.lineTo(7.2f, -5.2f);
        pointerPath.moveTo(-2.8f, -5.2f);
        pointerPath.lineTo(-2.8f, -7.2f);
        pointerPath.quadTo(-2.8f, -8.2f, -1.8f, -8.2f);
        pointerPath.lineTo(1.8f, -8.2f);
        pointerPath.quadTo(2.8f, -8.2f, 2.8f, -7.2f);
        pointerPath.lineTo(2.8f, -5.2f);

        fingerPath.moveTo(-5.5f, -4.6f);
        fingerPath.lineTo(-4.7f, 6.8f);
        fingerPath.quadTo(-4.6f, 8.2f, -3.2f, 8.2f);
        fingerPath.lineTo(3.2f, 8.2f);
        fingerPath.quadTo(4.6f, 8.2f, 4.7f, 6.8f);
        fingerPath.lineTo(5.5f, -4.6f);
        fingerPath.moveTo(-2.0f, -1.6f);
        fingerPath.lineTo(-1.8f, 5.2f);
        fingerPath.moveTo(2.0f, -1.6f);
        fingerPath.lineTo(1.8f, 5.2f);
    }

    /**
     * Jumps straight to the target when animate is false. Otherwise it animates from the current
     * animatedProgress over 100 ms, so a reversal mid-animation continues from where the previous
     * one stopped. AnimationUpdateListener2 is attached to each new animator.
     */
    public final void animateTo(boolean active, boolean animate) {
        final float target = active ? 1.0f : 0.0f;
        // Skipped only when the same target is already reached and no animator is running.
        if (targetState == target && activeAnimator == null && animatedProgress == target) {
            return;
        }
        targetState = target;

        // The earlier animator is cancelled and dropped first, so two animators don't run at once.
        ValueAnimator previous = activeAnimator;
        if (previous != null) {
            previous.cancel();
        }
        activeAnimator = null;

        final long duration = animate ? 100L : 0L;
        if (duration <= 0) {
            animatedProgress = target;
            invalidateSelf();
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(animatedProgress, target);
        animator.setDuration(duration);
        // Shared interpolator, created on first use.
        PathInterpolator interpolator = PressScaleTouchListener.interpolator;
        if (interpolator == null) {
            interpolator = new PathInterpolator(0.23f, 1.0f, 0.32f, 1.0f);
            PressScaleTouchListener.interpolator = interpolator;
        }
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new AnimationUpdateListener2(0, this));
        activeAnimator = animator;
        // started holds TRUE or a kotlin Result failure, so any Throwable from start is caught
        // instead of propagating.
        Object started;
        try {
            animator.start();
            started = Boolean.TRUE;
        } catch (Throwable e) {
            started = kotlin.ResultKt.createFailure(e);
        }
        // If the animation could not start, jump straight to the target.
        if (!(Boolean) (started instanceof kotlin.Result.Failure ? Boolean.FALSE : started)) {
            activeAnimator = null;
            animatedProgress = target;
            invalidateSelf();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        final float show = RangesKt.coerceIn(showProgress, 0f, 1f);
        if (show <= 0.001f || alpha == 0) {
            return;
        }

        float progress = RangesKt.coerceIn(animatedProgress, 0f, 1f);
        // scale runs from 0.62 at show 0 to 1.0 at show 1. Example with strokeWidth 2 and show 1:
        // the radius is 44 at progress 0 and 64 at progress 1.
        float scale = 0.38f * show + 0.62f;
        float radius = (progress * 20f + 44f) * 0.5f * strokeWidth * scale;
        int shapeAlpha = RangesKt.coerceIn(
                MathKt.roundToInt(alpha * show),
                0,
                255
        );
        int ringColor = ColorBlend.blend(ringColorOn, progress, accentColor);
        int iconStroke = ColorBlend.blend(ringColorOff, progress, highlightColor);
        float shadowAlpha = alpha / 255f * show * (darkTheme ? 1f : 0.58f);

        // The shadow circle is 8 strokeWidth larger than the fill and 3 strokeWidth lower; with
        // strokeWidth 2 and radius 44, it has radius 60 and sits 6 below the center.
        float shadowSpread = 8.0f * strokeWidth;
        float shadowRadius = shadowSpread + radius;
        float shadowDrop = 3.0f * strokeWidth;
        float shadowY = shadowDrop + centerY;
        // Scaling by the shadow radius and moving to the shadow center maps the unit gradient onto
        // exactly this circle.
        shaderMatrix.reset();
        shaderMatrix.setScale(shadowRadius, shadowRadius);
        shaderMatrix.postTranslate(centerX, shadowY);
        shadowGradient.setLocalMatrix(shaderMatrix);
        gradientPaint.setAlpha(shapeAlpha);
        canvas.drawCircle(centerX, shadowY, shadowRadius, gradientPaint);

        fillPaint.setColor(ringColor);
        fillPaint.setAlpha(shapeAlpha);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        // The outline fades as progress rises and is skipped near 1. Its alpha is 24% (dark theme)
        // or 22% (light theme) of shapeAlpha, times 1 - progress. Its radius is inset by half the
        // stroke so the stroke lies within the fill, and it never goes below 1.
        if (progress < 0.99f) {
            ringPaint.setColor(ringColorOff);
            ringPaint.setAlpha(RangesKt.coerceIn(
                    MathKt.roundToInt((1.0f - progress) * (darkTheme ? 0.24f : 0.22f) * shapeAlpha),
                    0,
                    255
            ));
            canvas.drawCircle(
                    centerX,
                    centerY,
                    RangesKt.coerceAtLeast(radius - strokeWidth * 0.5f, 1.0f),
                    ringPaint
            );
        }

        // Path scale grows from 20/24 to 24/24 of strokeWidth times scale. With strokeWidth 2 and
        // show 1 that is about 1.67 at progress 0, which gives a stroke of about 3.08; the stroke
        // never drops below 1.5.
        float iconScale = (progress * 4.0f + 20.0f) / 24.0f * strokeWidth * scale;
        strokePaint.setColor(iconStroke);
        strokePaint.setAlpha(shapeAlpha);
        strokePaint.setStrokeWidth(Math.max(1.5f, 1.85f * iconScale));

        transformMatrix.reset();
        transformMatrix.setScale(iconScale, iconScale);
        transformMatrix.postTranslate(centerX, centerY);
        // transform writes into the separate transformed path, so the source coordinates stay
        // unchanged for the next frame.
        fingerPath.transform(transformMatrix, transformedFingerPath);
        canvas.drawPath(transformedFingerPath, strokePaint);

        transformMatrix.reset();
        if (progress > 0.001f) {
            // Tilt and lift the top part as progress grows.
            transformMatrix.postRotate(-12.0f * progress, -7.2f, -5.2f);
            transformMatrix.postTranslate(0.0f, -1.0f * progress);
        }
        // Rotation about (-7.2, -5.2) and the lift are applied in path units before scaling and
        // moving, so the pivot and lift scale with the paths. At progress 1, the tilt is -12
        // degrees and the lift is 1 unit.
        transformMatrix.postScale(iconScale, iconScale);
        transformMatrix.postTranslate(centerX, centerY);
        pointerPath.transform(transformMatrix, transformedPointerPath);
        canvas.drawPath(transformedPointerPath, strokePaint);

        float iconWidth = width;
        float iconHeight = height;
        if (iconWidth <= 0.0f || iconHeight <= 0.0f) {
            return;
        }

        float halfWidth = iconWidth * 0.5f;
        float halfHeight = iconHeight * 0.5f;
        // plateScale shrinks from 1.04 at progress 0 to 0.78 at progress 1.
        float plateScale = -0.26f * progress + 1.04f;
        float scaledHalfW = halfWidth * plateScale;
        float scaledHalfH = halfHeight * plateScale;

        // The plate moves from its own anchor toward a spot above the circle as progress grows.
        float anchorX = baseX + offsetX + halfWidth;
        float anchorY = baseY + offsetY + halfHeight;
        float gap = 4.0f * strokeWidth;
        // minY keeps the scaled plate's top edge at least gap below y = 0.
        float minY = scaledHalfH + gap;
        // targetY puts the plate's bottom 6 strokeWidth above the circle top. Example: centerY
        // 200, radius 44, scaledHalfH 20 and strokeWidth 2 give 124, and progress 0.5 from anchorY
        // 300 then gives plateY 212.
        float targetY = RangesKt.coerceAtLeast(centerY - radius - scaledHalfH - 6.0f * strokeWidth, minY);
        float plateX = H.y_2.a(centerX, anchorX, progress, anchorX);
        float plateY = RangesKt.coerceAtLeast((targetY - anchorY) * progress + anchorY, minY);

        // Keep the plate fully inside the available width.
        float availW = getBounds().width();
        // The clamp needs availW of at least twice scaledHalfW plus twice gap, which this test
        // covers because shadowSpread is twice gap. On a narrower drawable, coerceIn would get a
        // lower limit above the upper one, which it rejects with an exception.
        if (availW > scaledHalfW * 2f + shadowSpread) {
            plateX = RangesKt.coerceIn(
                    plateX,
                    gap + scaledHalfW,
                    availW - scaledHalfW - gap
            );
        }

        int plateAlpha = RangesKt.coerceIn(
                MathKt.roundToInt(alpha * show),
                0,
                255
        );
        float corner = Math.min(halfHeight, 10.0f * strokeWidth);
        // Everything until restoreToCount is drawn around the origin in unscaled plate units. The
        // canvas translate and scale place and shrink it, and restoreToCount undoes both.
        int save = canvas.save();
        canvas.translate(plateX, plateY);
        canvas.scale(plateScale, plateScale);

        // Two shadow layers under the plate: a wider, lighter one and a tighter, darker one.
        shadowPaint.setAlpha(RangesKt.coerceIn(MathKt.roundToInt(18.0f * shadowAlpha), 0, 255));
        // Both shadow rects extend further below the plate than above it, so the shadow falls
        // downward.
        bounds.set(
                -halfWidth - (2.0f * strokeWidth),
                -halfHeight + (3.5f * strokeWidth),
                halfWidth + (2.0f * strokeWidth),
                halfHeight + (5.0f * strokeWidth)
        );
        canvas.drawRoundRect(bounds, corner + (2.0f * strokeWidth), corner + (2.0f * strokeWidth), shadowPaint);
        shadowPaint.setAlpha(RangesKt.coerceIn(MathKt.roundToInt(30.0f * shadowAlpha), 0, 255));
        bounds.set(
                -halfWidth - (0.8f * strokeWidth),
                -halfHeight + (1.8f * strokeWidth),
                halfWidth + (0.8f * strokeWidth),
                halfHeight + (3.0f * strokeWidth)
        );
        canvas.drawRoundRect(bounds, corner + (0.8f * strokeWidth), corner + (0.8f * strokeWidth), shadowPaint);

        bounds.set(-halfWidth, -halfHeight, halfWidth, halfHeight);
        innerPaint.setAlpha(plateAlpha);
        canvas.drawRoundRect(bounds, corner, corner, innerPaint);

        if (icon != null && !icon.isRecycled()) {
            iconPaint.setAlpha(plateAlpha);
            canvas.drawBitmap(icon, -halfWidth, -halfHeight, iconPaint);
        }

        // The border blends toward accentColor, and its alpha rises from 28% to 64% of plateAlpha
        // as progress goes from 0 to 1.
        iconStrokePaint.setColor(ColorBlend.blend(iconStrokeColor, progress, accentColor));
        iconStrokePaint.setAlpha(RangesKt.coerceIn(
                MathKt.roundToInt(plateAlpha * (0.28f + (0.36f * progress))),
                0,
                255
        ));
        canvas.drawRoundRect(bounds, corner, corner, iconStrokePaint);
        canvas.restoreToCount(save);
    }

    @Override
    public final int getAlpha() {
        return alpha;
    }

    @Override
    public final void setAlpha(int alpha) {
        int next = RangesKt.coerceIn(alpha, 0, 255);
        if (this.alpha == next) {
            return;
        }
        this.alpha = next;
        invalidateSelf();
    }

    /**
     * Applies to the fill, ring, path stroke, plate fill and plate border paints. The shadow
     * paint, gradient paint and grayscale bitmap paint keep their own settings.
     */
    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        ringPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        innerPaint.setColorFilter(colorFilter);
        iconStrokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
