/*
 * Runs the long-press drag of a key. While the keyboard's DragTracker state is ARMED, a move past
 * the threshold opens a floating preview in a PopupWindow above the anchor view and dims the key;
 * later moves steer that preview and switch the trash highlight. All drag and gesture state lives
 * in fields of the shared KeyboardView, so cancelDrag, releaseView and this listener must agree on
 * it. Events the drag claims return true at once. The rest go to dispatchKeyTouch and then to the
 * press-scale and pressed-key logic, which returns false.
 */
package app.lorritec.keyboard;

import kotlin.ResultKt;

import detect.DragTracker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;
import kotlin.collections.CollectionsKt;

/** Touch listener that lets a key be dragged out in a floating preview and dropped on the trash target. */
public final class KeyDragTouchListener implements View.OnTouchListener {
    /**
     * The shared owner of every drag field read and written here; this listener keeps no drag
     * state of its own.
     */
    public final KeyboardView keyboard;
    /**
     * Only its callback value is read, as the index into keyboard.pointerEntries for
     * dispatchKeyTouch.
     */
    public final KeyboardView.SuggestionItem dragCallbacks;

    public KeyDragTouchListener(KeyboardView keyboardView, KeyboardView.SuggestionItem suggestionItem) {
        this.keyboard = keyboardView;
        this.dragCallbacks = suggestionItem;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The masked action strips the pointer index, so the down and up of a second finger
        // compare equal to the plain ACTION_ constants.
        int action = event.getActionMasked();

        // This flag is set after a second-finger lift ends a drag. The rest of that gesture is
        // swallowed, including the UP or CANCEL that clears the flag, while a fresh DOWN clears it
        // and is handled normally.
        if (keyboard.gestureConsumed) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                keyboard.gestureConsumed = false;
                keyboard.activePointerId = -1;
                keyboard.activeView = null;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                keyboard.gestureConsumed = false;
            } else {
                return true;
            }
        }

        // Press-scale runs on every event the drag does not consume, in the second switch below.
        PressScaleTouchListener pressScale = PressScaleTouchListener.INSTANCE;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A drag left over from an earlier gesture is torn down before the new touch
                // becomes the active one.
                if (keyboard.getDragState() != DragTracker.DragState.IDLE) {
                    keyboard.cancelDrag();
                }
                keyboard.activeView = view;
                // Only this pointer id can move or end a drag; later events find it by id, not by
                // index, because indexes shift as fingers come and go.
                keyboard.activePointerId = event.getPointerId(event.getActionIndex());
                keyboard.downX = event.getX();
                keyboard.downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                DragTracker.DragState currentState = keyboard.getDragState();
                // While the tracker is idle, downX and downY follow the active pointer on every
                // move of the active view, so they hold its latest position rather than the first
                // touch.
                if (currentState == DragTracker.DragState.IDLE) {
                    if (keyboard.activeView == view && keyboard.activePointerId != -1) {
                        int pointerIndex = event.findPointerIndex(keyboard.activePointerId);
                        if (pointerIndex >= 0) {
                            keyboard.downX = event.getX(pointerIndex);
                            keyboard.downY = event.getY(pointerIndex);
                        }
                    }
                } else if (keyboard.dragTargetView == view) {
                    // If the active pointer is missing from this event, a running drag still
                    // consumes the move, but an ARMED one falls through to normal key handling.
                    int pointerIndex = event.findPointerIndex(keyboard.activePointerId);
                    if (pointerIndex < 0) {
                        if (currentState != DragTracker.DragState.ARMED) {
                            return true;
                        }
                    } else {
                        float rawX = event.getX(pointerIndex);
                        float rawY = event.getY(pointerIndex);
                        // The preview point is the finger plus the stored touch offset; for
                        // example, finger x 100 with touchOffsetX -20 gives previewX 80.
                        float previewX = rawX + keyboard.touchOffsetX;
                        float previewY = rawY + keyboard.touchOffsetY;
                        float density = keyboard.getResources().getDisplayMetrics().density;
                        // nextState gets the anchor, the preview point, the thresholds, the
                        // density and the current state; both branches below act on its result.
                        DragTracker.DragState nextState = DragTracker.nextState(
                                keyboard.anchorX, keyboard.anchorY,
                                previewX, previewY,
                                keyboard.thresholdX, keyboard.thresholdY,
                                density, currentState
                        );

                        if (currentState != DragTracker.DragState.ARMED) {
                            // Already dragging: move the preview and react to entering or leaving the trash.
                            keyboard.dragState = nextState;
                            DragPreviewDrawable preview = keyboard.dragPreview;
                            if (preview != null) {
                                // Offsets are measured from the anchor: with anchorX 50 and
                                // previewX 80 the preview shifts 30 pixels, and it is redrawn only
                                // when an offset actually changes.
                                float offsetX = previewX - keyboard.anchorX;
                                float offsetY = previewY - keyboard.anchorY;
                                if (preview.dragOffsetX != offsetX || preview.dragOffsetY != offsetY) {
                                    preview.dragOffsetX = offsetX;
                                    preview.dragOffsetY = offsetY;
                                    preview.invalidateSelf();
                                }
                            }
                            // Hover effects fire only on a change of state, so staying over the
                            // trash neither replays the tone nor calls setTrashHover again.
                            if (nextState != currentState) {
                                boolean overTrash = nextState == DragTracker.DragState.HOVERING_TRASH;
                                DragPreviewDrawable hoverPreview = keyboard.dragPreview;
                                if (hoverPreview != null) {
                                    Context context = keyboard.getContext();
                                    // Animations count as on from API 26 when ValueAnimator
                                    // reports them enabled; below that, they are on unless the
                                    // global animator_duration_scale is 0, and a null context
                                    // counts as on.
                                    hoverPreview.setTrashHover(overTrash, Build.VERSION.SDK_INT >= 26 ? ValueAnimator.areAnimatorsEnabled()
                                            : context == null
                                            || Settings.Global.getFloat(context.getContentResolver(),
                                            "animator_duration_scale", 1.0F) != 0.0F);
                                }
                                // The feedback tone plays only on entering the trash, and only
                                // when a global Config exists.
                                if (overTrash) {
                                    Config config = Config.Companion.globalConfigOrNull();
                                    if (config != null) {
                                        KeyFeedback.play(view, config, FeedbackTone.TONE_SCRUB_STEP, 1);
                                    }
                                }
                                keyboard.setTrashHighlighted(overTrash);
                            }
                            // Moves during a running drag never reach the key's own handling.
                            return true;
                        }

                        // Leaving ARMED starts the real drag; staying ARMED falls through, so the
                        // key still receives the move.
                        if (nextState != DragTracker.DragState.ARMED) {
                            // start actual drag
                            keyboard.dragState = nextState;
                            keyboard.gestureMode = 3;
                            keyboard.dragStarted = true;
                            ViewParent parent = keyboard.getParent();
                            // Asks the parent chain not to intercept the rest of this gesture, so
                            // the drag keeps receiving moves.
                            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                            // The key loses its pressed scale and pressed look as soon as it is
                            // lifted into the preview.
                            PressScaleTouchListener.reset(view);
                            view.setPressed(false);
                            if (keyboard.pressedView == view) {
                                keyboard.pressedView = null;
                                keyboard.invalidate();
                            }

                            // Only a TextView key gets a preview; any other view has its drag
                            // cancelled after this block.
                            TextView labelView = view instanceof TextView ? (TextView) view : null;
                            boolean isTrash = nextState == DragTracker.DragState.HOVERING_TRASH;

                            if (labelView != null) {
                                View anchor = keyboard.getDragAnchorView();
                                float previewDensity = keyboard.getResources().getDisplayMetrics().density;
                                int lift = keyboard.previewLift;
                                int popupWidth = keyboard.previewWidth;
                                int popupHeight = keyboard.previewHeight;
                                // The popup needs a positive lift and width and must be taller
                                // than the lift; otherwise no preview is made and the drag is
                                // cancelled.
                                if (lift > 0 && popupWidth > 0 && popupHeight > lift) {
                                    // Forces full alpha so the preview colour is opaque; for
                                    // example, 0x40FF0000 becomes 0xFFFF0000.
                                    int keyColor = keyboard.getKeyColor() | 0xff000000;
                                    // Dark when the luminance of the key colour is low.
                                    boolean isDark = N.v1_2.a(0.0722, N.v1_2.a(0.7152, 0.2126 * ColorMath.channel(keyColor, 16), keyColor, 8),
                                            keyColor, 0) < 0.18;
                                    int width = labelView.getWidth();
                                    int height = labelView.getHeight();
                                    Bitmap snapshot = null;
                                    // A label with zero width or height gets no snapshot, and the
                                    // preview is built with null.
                                    if (width > 0 && height > 0) {
                                        // Draw the key without its background, pressed state or alpha; any failure leaves no snapshot.
                                        try {
                                            Bitmap captured = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                            Canvas canvas = new Canvas(captured);
                                            float savedAlpha = labelView.getAlpha();
                                            boolean savedPressed = labelView.isPressed();
                                            Drawable savedBackground = labelView.getBackground();
                                            labelView.setAlpha(1.0F);
                                            labelView.setPressed(false);
                                            labelView.setBackground(null);
                                            try {
                                                labelView.draw(canvas);
                                            } finally {
                                                labelView.setBackground(savedBackground);
                                                labelView.setPressed(savedPressed);
                                                labelView.setAlpha(savedAlpha);
                                            }
                                            snapshot = captured;
                                        } catch (Throwable t) {
                                            snapshot = null;
                                        }
                                    }
                                    // This is the same animator check as in the hover path,
                                    // repeated for the appear animation and for a drag that starts
                                    // over the trash.
                                    Context context = keyboard.getContext();
                                    boolean animatorsEnabled;
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        animatorsEnabled = ValueAnimator.areAnimatorsEnabled();
                                    } else if (context != null
                                            && Settings.Global.getFloat(context.getContentResolver(),
                                            "animator_duration_scale", 1.0F) == 0.0F) {
                                        animatorsEnabled = false;
                                    } else {
                                        animatorsEnabled = true;
                                    }
                                    // The preview gets the key's size, the touch offset and the
                                    // thresholds, and takes the snapshot bitmap, which is recycled
                                    // below if the popup cannot be shown.
                                    DragPreviewDrawable preview = new DragPreviewDrawable(previewDensity, isDark, keyColor,
                                            keyboard.getPreviewAccent(), keyboard.touchOffsetX, keyboard.touchOffsetY,
                                            labelView.getWidth(), labelView.getHeight(), keyboard.thresholdX,
                                            keyboard.thresholdY, snapshot);
                                    preview.setBounds(0, 0, popupWidth, popupHeight);
                                    float offsetX = previewX - keyboard.anchorX;
                                    float offsetY = previewY - keyboard.anchorY;
                                    if (preview.dragOffsetX != offsetX || preview.dragOffsetY != offsetY) {
                                        preview.dragOffsetX = offsetX;
                                        preview.dragOffsetY = offsetY;
                                        preview.invalidateSelf();
                                    }
                                    KeyboardView.PreviewHost host = new KeyboardView.PreviewHost(keyboard.getContext(), preview);
                                    // The popup is sized previewWidth by previewHeight and set to
                                    // take no touches or focus and to skip clipping, so the
                                    // finger's events keep going to the key view.
                                    PopupWindow popup = new PopupWindow(host, popupWidth, popupHeight);
                                    popup.setTouchable(false);
                                    popup.setFocusable(false);
                                    popup.setOutsideTouchable(false);
                                    popup.setClippingEnabled(false);
                                    popup.setAnimationStyle(0);
                                    popup.setElevation(0.0F);
                                    popup.setBackgroundDrawable(new ColorDrawable(0));
                                    popup.setOnDismissListener(new PreviewDismissListener(keyboard, popup));
                                    try {
                                        // A y offset of minus the anchor height minus the lift
                                        // lifts the drop-down above the anchor; for example,
                                        // height 120 and lift 40 give -160, so the popup top sits
                                        // 40 pixels above the anchor's top.
                                        popup.showAsDropDown(anchor, 0, -anchor.getHeight() - keyboard.previewLift);
                                    } catch (Exception ex) {
                                        preview.setCallback(null);
                                        ValueAnimator appear = preview.appearAnimator;
                                        if (appear != null) {
                                            appear.cancel();
                                        }
                                        preview.appearAnimator = null;
                                        ValueAnimator hover = preview.hoverAnimator;
                                        if (hover != null) {
                                            hover.cancel();
                                        }
                                        preview.hoverAnimator = null;
                                        Bitmap captured = preview.snapshot;
                                        preview.snapshot = null;
                                        if (captured != null && !captured.isRecycled()) {
                                            captured.recycle();
                                        }
                                        keyboard.cancelDrag();
                                        break;
                                    }
                                    // These are stored only after a successful show, so the
                                    // keyboard fields never point at a popup that failed to
                                    // appear.
                                    keyboard.dragPreview = preview;
                                    keyboard.previewWindow = popup;
                                    ValueAnimator previous = preview.appearAnimator;
                                    if (previous != null) {
                                        previous.cancel();
                                    }
                                    preview.appearAnimator = null;
                                    // The appear animation takes 200 ms when animators run; with
                                    // animators off, the preview jumps straight to appearFraction
                                    // 1.
                                    long duration = animatorsEnabled ? 200L : 0L;
                                    if (duration <= 0L) {
                                        preview.appearFraction = 1.0F;
                                        preview.invalidateSelf();
                                    } else {
                                        ValueAnimator appear = ValueAnimator.ofFloat(preview.appearFraction, 1.0F);
                                        appear.setDuration(duration);
                                        // One PathInterpolator is created lazily, cached in the
                                        // static PressScaleTouchListener.interpolator field and
                                        // reused on later drags.
                                        PathInterpolator interpolator = PressScaleTouchListener.interpolator;
                                        if (interpolator == null) {
                                            interpolator = new PathInterpolator(0.23F, 1.0F, 0.32F, 1.0F);
                                            PressScaleTouchListener.interpolator = interpolator;
                                        }
                                        appear.setInterpolator(interpolator);
                                        appear.addUpdateListener(new PreviewAnimatorListener(0, preview));
                                        preview.appearAnimator = appear;
                                        Object started;
                                        try {
                                            appear.start();
                                            started = Boolean.TRUE;
                                        } catch (Throwable t) {
                                            // A throw from start is caught as a Result failure,
                                            // which the check below reads as not started.
                                            started = ResultKt.createFailure(t);
                                        }
                                        // If start failed, the animator is dropped and the preview
                                        // is drawn fully at once.
                                        if (!(Boolean) (started instanceof kotlin.Result.Failure ? Boolean.FALSE : started)) {
                                            preview.appearAnimator = null;
                                            preview.appearFraction = 1.0F;
                                            preview.invalidateSelf();
                                        }
                                    }
                                    // A drag that starts already over the trash gets the same
                                    // hover effect, tone and highlight as a later entry into the
                                    // trash would.
                                    if (isTrash) {
                                        preview.setTrashHover(true, animatorsEnabled);
                                    }
                                    keyboard.draggedView = view;
                                    // The original key stays in place at 25% alpha while its
                                    // snapshot moves with the finger.
                                    labelView.setAlpha(0.25F);
                                    if (isTrash) {
                                        Config config = Config.Companion.globalConfigOrNull();
                                        if (config != null) {
                                            KeyFeedback.play(view, config, FeedbackTone.TONE_SCRUB_STEP, 1);
                                        }
                                        keyboard.setTrashHighlighted(true);
                                    }
                                    return true;
                                }
                            }
                            // Reached when the key is not a TextView or the preview geometry is
                            // invalid; the event then continues to key handling.
                            keyboard.cancelDrag();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Only the view that owns a running drag can finish it; an UP anywhere else just
                // clears the active pointer if it was on this view.
                if (keyboard.getDragState() != DragTracker.DragState.IDLE
                        && keyboard.dragTargetView == view) {
                    int pointerIndex = event.findPointerIndex(keyboard.activePointerId);
                    // If the tracked pointer is missing from the UP event, the lifting pointer's
                    // index is used instead.
                    if (pointerIndex < 0) pointerIndex = event.getActionIndex();
                    keyboard.updateDragPosition(event, pointerIndex);
                    keyboard.releaseView(view);
                    return true;
                }
                if (keyboard.activeView == view) {
                    keyboard.activeView = null;
                    keyboard.activePointerId = -1;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                DragTracker.DragState upState = keyboard.getDragState();
                // A second-finger lift ends the drag only when it is the active pointer on the
                // active view.
                if (keyboard.activeView == view && event.getPointerId(event.getActionIndex()) == keyboard.activePointerId) {
                    if (upState != DragTracker.DragState.IDLE) {
                        // A pointer flagged FLAG_CANCELED drops the drag; a normal lift releases
                        // it at the lift position.
                        if ((event.getFlags() & MotionEvent.FLAG_CANCELED) != 0) {
                            keyboard.cancelDrag();
                        } else {
                            keyboard.updateDragPosition(event, event.getActionIndex());
                            keyboard.releaseView(view);
                        }
                        // The fingers still down are swallowed by the check at the top until the
                        // gesture ends.
                        keyboard.gestureConsumed = true;
                        return true;
                    }
                    keyboard.activePointerId = -1;
                    keyboard.activeView = null;
                } else if (upState == DragTracker.DragState.DRAGGING_OUTSIDE
                        || upState == DragTracker.DragState.HOVERING_TRASH) {
                    // Another finger lifting during a visible drag is consumed, so the key does
                    // not react to it.
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel tears down any non-idle drag, ARMED included, unlike a move, which lets
                // an ARMED drag fall through.
                if (keyboard.getDragState() != DragTracker.DragState.IDLE) {
                    keyboard.cancelDrag();
                }
                if (keyboard.activeView == view) {
                    keyboard.activeView = null;
                    keyboard.activePointerId = -1;
                }
                break;

            default:
                // Other actions, such as a second finger going down, are consumed while the drag
                // is outside the key or over the trash, and are passed on otherwise.
                DragTracker.DragState otherState = keyboard.getDragState();
                if (otherState == DragTracker.DragState.DRAGGING_OUTSIDE
                        || otherState == DragTracker.DragState.HOVERING_TRASH) {
                    return true;
                }
                break;
        }

        // Hand the event to the keyboard's own key handling.
        keyboard.dispatchKeyTouch(view, event, keyboard.pointerEntries == null ? null : (KeyboardView.PointerEntry) CollectionsKt.getOrNull(keyboard.pointerEntries, dragCallbacks.callback));

        // Every branch feeds the press-scale listener and returns false, so the view's own
        // onTouchEvent still runs.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (keyboard.pressedView == view) {
                    // Touch slop widens the key's bounds; for example, with width 100 and slop 16
                    // the press holds until x reaches 116 or drops below -16.
                    float slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    if (event.getX() < -slop || event.getY() < -slop
                            || event.getX() >= view.getWidth() + slop
                            || event.getY() >= view.getHeight() + slop) {
                        keyboard.pressedView = null;
                        keyboard.invalidate();
                    }
                }
                pressScale.onTouch(view, event);
                return false;

            case MotionEvent.ACTION_DOWN:
                // Invalidates only when the pressed key actually changes, so a repeated down
                // causes no redraw.
                if (keyboard.pressedView != view) {
                    keyboard.pressedView = view;
                    keyboard.invalidate();
                }
                pressScale.onTouch(view, event);
                return false;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clears the pressed highlight only if this view still owns it, leaving another
                // key's press alone.
                if (keyboard.pressedView == view) {
                    keyboard.pressedView = null;
                    keyboard.invalidate();
                }
                pressScale.onTouch(view, event);
                return false;

            default:
                pressScale.onTouch(view, event);
                return false;
        }
    }
}
