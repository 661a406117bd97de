/*
 * Draws a rounded highlight whose strength follows a progress value from 0 to 1. onStateChange
 * drives progress from the pressed state: a press sets it to 1 at once, and a release either drops
 * it to 0 or starts a reused ValueAnimator whose update listener is built around this drawable.
 * draw scales the color's alpha by progress and by the setAlpha value. jumpToCurrentState cancels
 * the animator and sets progress to the end value for the current pressed flag.
 */
package app.lorritec.keyboard;

import kotlin.collections.ArraysKt;
import kotlin.math.MathKt;

/**
 * Rounded highlight drawn over a {@link android.widget.TextView} key while it is pressed. It
 * appears at once on press and fades out on release when animators are enabled.
 */
public final class PressedHighlightDrawable extends android.graphics.drawable.Drawable {

    public final android.widget.TextView textView;
    /**
     * A null color means the key's current text color is used, with alpha 0x26.
     */
    public final Integer highlightColor;
    public final float density;
    public final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    public final android.graphics.RectF bounds = new android.graphics.RectF();

    /**
     * Set through setAlpha and applied in draw as a factor, not on the paint.
     */
    public int alpha = 255;
    public boolean pressed;
    // 0 = fully faded, 1 = fully pressed.
    public float progress;
    public android.animation.ValueAnimator animator;

    public PressedHighlightDrawable(android.widget.TextView textView, Integer highlightColor) {
        this.textView = textView;
        this.highlightColor = highlightColor;
        this.density = textView.getResources().getDisplayMetrics().density;
    }

    @Override
    public final boolean onStateChange(int[] state) {
        boolean newPressed = ArraysKt.contains(state, android.R.attr.state_pressed);
        boolean animationsEnabled = false;
        // An unchanged pressed flag returns false, so no redraw is requested.
        if (newPressed == pressed) return false;
        pressed = newPressed;
        // A fade still running from an earlier release is stopped before the new state applies.
        if (animator != null) animator.cancel();
        if (newPressed) {
            // Pressed-on snaps instantly; only the release fades.
            progress = 1f;
        } else {
            android.content.Context context = textView.getContext();
            // From API 26 the framework's areAnimatorsEnabled decides. Earlier, the global
            // animator_duration_scale is read with a default of 1, so only a scale of exactly 0
            // disables the fade, and a null context counts as enabled.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                animationsEnabled = android.animation.ValueAnimator.areAnimatorsEnabled();
            } else if (context == null
                    || android.provider.Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0F) != 0.0F) {
                animationsEnabled = true;
            }
            long fadeMs = animationsEnabled ? 160L : 0L;
            if (fadeMs == 0L) {
                progress = 0f;
            } else {
                // The animator is made once and reused. Later releases only reset its duration and
                // restart it.
                if (animator == null) {
                    animator = android.animation.ValueAnimator.ofFloat(0f, 1f);
                    // The interpolator is shared and created on first use.
                    android.view.animation.PathInterpolator interpolator = PressScaleTouchListener.interpolator;
                    if (interpolator == null) {
                        interpolator = new android.view.animation.PathInterpolator(0.23F, 1.0F, 0.32F, 1.0F);
                        PressScaleTouchListener.interpolator = interpolator;
                    }
                    animator.setInterpolator(interpolator);
                    animator.addUpdateListener(new AnimationUpdateListener2(2, this));
                }
                animator.setDuration(fadeMs);
                animator.start();
            }
        }
        invalidateSelf();
        return true;
    }

    @Override
    public final void onBoundsChange(android.graphics.Rect bounds) {
        A2.l_2.g(
                this.bounds,
                (float) bounds.left,
                (float) bounds.top,
                (float) bounds.right,
                (float) bounds.bottom,
                density);
    }

    @Override
    public final void draw(android.graphics.Canvas canvas) {
        if (progress <= 0f || bounds.isEmpty()) return;
        // Use the given color's own alpha unless it is fully opaque or there is no color;
        // then fall back to 0x26.
        paint.setColor(highlightColor != null ? highlightColor : textView.getCurrentTextColor());
        int highlightAlpha = highlightColor == null
                ? 0x26
                : android.graphics.Color.alpha(highlightColor) == 0xFF ? 0x26 : android.graphics.Color.alpha(highlightColor);
        // setAlpha replaces the alpha that came with setColor, so it must follow setColor. With
        // alpha 0x26 (38), progress 0.5 and drawable alpha 255, the result is round(38 × 0.5 × 255
        // / 255) = 19.
        paint.setAlpha(MathKt.roundToInt(highlightAlpha * progress * alpha / 255f));
        // The corner radius is 16 density-independent pixels, converted with the display density.
        float radius = 16f * density;
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public final void jumpToCurrentState() {
        if (animator != null) animator.cancel();
        progress = pressed ? 1f : 0f;
        invalidateSelf();
    }

    @Override
    public final boolean isStateful() {
        return true;
    }

    @Override
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(android.graphics.ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    @SuppressWarnings("deprecation")
    public final int getOpacity() {
        return android.graphics.PixelFormat.TRANSLUCENT;
    }
}
