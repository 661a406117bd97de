/*
 * Touch listener that gives any view a press effect. It scales the view to 0.94 on press and back
 * to 1 on release, on cancel, or when the finger slides out of the view. One shared INSTANCE
 * serves all views, and the static pressedView weak reference marks the single pressed view
 * without keeping it alive. onTouch always returns false, so the view still handles the event
 * itself; when system animations are off, scale changes happen instantly.
 */
package app.lorritec.keyboard;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.animation.PathInterpolator;

import java.lang.ref.WeakReference;

public final class PressScaleTouchListener implements View.OnTouchListener {
    public static PathInterpolator interpolator;
    public static final PressScaleTouchListener INSTANCE = new PressScaleTouchListener();
    public static WeakReference<View> pressedView;

    public static boolean areAnimationsEnabled(Context context) {
        // From API 26 the system animator flag decides. Below that, a zero global
        // animator_duration_scale means off, a missing setting reads as 1.0, and a null context
        // counts as enabled.
        return Build.VERSION.SDK_INT >= 26 ? ValueAnimator.areAnimatorsEnabled() : context == null || Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f) != 0.0f;
    }

    // Immediately restores the normal scale, clearing the pressed view if it is this one
    public static void reset(View view) {
        WeakReference<View> weakReference = pressedView;
        boolean wasPressed = (weakReference != null ? weakReference.get() : null) == view;
        if (wasPressed) {
            pressedView = null;
        }
        // A view that was not the pressed one and already sits at scale 1 needs no animation.
        if (!wasPressed && view.getScaleX() == 1.0f && view.getScaleY() == 1.0f) {
            return;
        }
        animateScale(view, 1.0f, 0L);
    }

    public static void animateScale(View view, float f, long j) {
        ViewPropertyAnimator viewPropertyAnimatorAnimate = view.animate();
        if (viewPropertyAnimatorAnimate != null) {
            ViewPropertyAnimator viewPropertyAnimatorDuration = viewPropertyAnimatorAnimate.scaleX(f).scaleY(f).setStartDelay(0L).setDuration(j);
            PathInterpolator pathInterpolator = interpolator;
            // The interpolator is created on first use and cached in the static field for all
            // later animations.
            if (pathInterpolator == null) {
                pathInterpolator = new PathInterpolator(0.23f, 1.0f, 0.32f, 1.0f);
                interpolator = pathInterpolator;
            }
            viewPropertyAnimatorDuration.setInterpolator(pathInterpolator).start();
        }
        // With duration 0 the scale is also set directly, so it takes effect at once rather than
        // when the animator next runs.
        if (j == 0) {
            view.setScaleX(f);
            view.setScaleY(f);
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == 0) {
            // ACTION_DOWN: this view becomes the pressed one, replacing any earlier one, and
            // shrinks over 80 ms.
            pressedView = new WeakReference<>(view);
            animateScale(view, 0.94f, areAnimationsEnabled(view.getContext()) ? 80L : 0L);
            return false;
        }
        if (action == 2) {
            WeakReference<View> weakReference = pressedView;
            if ((weakReference != null ? weakReference.get() : null) == view) {
                float scaledTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                float fX = event.getX();
                float fY = event.getY();
                float negativeSlop = -scaledTouchSlop;
                // ACTION_MOVE keeps the press while the point is within the view widened by touch
                // slop on each side. With slop 8 and width 100, x from -8 up to but not including
                // 108 keeps the press.
                if (!(fX < negativeSlop) && !(fY < negativeSlop) && !(fX >= view.getWidth() + scaledTouchSlop) && !(fY >= view.getHeight() + scaledTouchSlop)) {
                    return false;
                }
                pressedView = null;
                animateScale(view, 1.0f, areAnimationsEnabled(view.getContext()) ? 140L : 0L);
            }
            return false;
        }
        // Only ACTION_UP and ACTION_CANCEL continue; other actions are ignored.
        if (action != 1 && action != 3) {
            return false;
        }
        WeakReference<View> weakReference2 = pressedView;
        boolean z = (weakReference2 != null ? weakReference2.get() : null) == view;
        if (z) {
            pressedView = null;
        }
        // A view no longer marked pressed is still restored if its X scale is off 1, for example
        // after another view took over the press.
        if (z || view.getScaleX() != 1.0f) {
            animateScale(view, 1.0f, areAnimationsEnabled(view.getContext()) ? 140L : 0L);
        }
        return false;
    }
}
