/*
 * Each click is handled by one of two branches chosen by kind. Kind 0 pages a ChooserBar's
 * horizontal scroll strip and wraps to the start at the end. Any other kind works on a date
 * picker's members. Both branches cast target to the type they need, so kind and target must be
 * paired correctly at construction.
 */
package app.listeners;

import android.view.View;

import app.lorritec.keyboard.HapticType;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    ChooserBar owner = (ChooserBar) this.target;
                    HapticType haptic = HapticType.KEY_PRESS;
                    owner.onKey.invoke(view, haptic);
                    ChooserBar.ScrollStrip scroller = owner.scroller;
                    int layoutDirection = scroller.getLayoutDirection();
                    int step = 1;
                    int rtl;
                    // Layout direction value 1 is View.LAYOUT_DIRECTION_RTL, so rtl is 1 only for
                    // right-to-left strips.
                    if (layoutDirection == 1) {
                        rtl = 1;
                    } else {
                        rtl = 0;
                    }
                    // Slack is 2 dp rounded to pixels and never below 1. Remaining scroll within
                    // this slack counts as already at the end, for example 5 px at density 2.625.
                    int slack = MathKt.roundToInt(2 * owner.context.getResources().getDisplayMetrics().density);
                    if (slack < 1) {
                        slack = 1;
                    }
                    int scrollX = scroller.getScrollX();
                    int width = scroller.getWidth();
                    // Starts as the maximum scroll offset, then becomes the target offset.
                    int targetX = owner.content.getWidth() - width;
                    if (targetX < 0) {
                        targetX = 0;
                    }
                    // If there is nothing to scroll or the strip has no width yet, the target is
                    // just the current offset clamped into range, so the delta is usually 0.
                    if (targetX > 0 && width > 0) {
                        int current = RangesKt.coerceIn(scrollX, 0, targetX);
                        if (slack < 0) {
                            slack = 0;
                        }
                        // One step is 75% of the visible width; step stays 1 only if that rounds
                        // below 1.
                        int page = MathKt.roundToInt(width * 0.75F);
                        if (page >= 1) {
                            step = page;
                        }
                        // Advance by most of a page, or wrap around once the end is reached.
                        if ((rtl != 0 ? current : targetX - current) > slack) {
                            int next;
                            if (rtl != 0) {
                                next = current - step;
                                if (next < 0) {
                                    targetX = 0;
                                } else {
                                    targetX = next;
                                }
                            } else {
                                next = current + step;
                                if (next <= targetX) {
                                    targetX = next;
                                }
                            }
                        } else if (rtl == 0) {
                            targetX = 0;
                        }
                    } else {
                        targetX = RangesKt.coerceIn(scrollX, 0, targetX);
                    }
                    // The delta is measured against the live scroll position, so a click that
                    // lands on the current offset scrolls nothing.
                    int delta = targetX - scroller.getScrollX();
                    if (delta != 0) {
                        if (owner.smoothScroll) {
                            scroller.smoothScrollBy(delta, 0);
                        } else {
                            scroller.scrollBy(delta, 0);
                        }
                    }
                    return;
                }
            default:
                {
                    // Switch the date picker to its other input mode.
                    com.google.android.material.datepicker.r_2 picker = (com.google.android.material.datepicker.r_2) this.target;
                    picker.K0.setEnabled(picker.M().k());
                    picker.I0.toggle();
                    // x0 flips between 1 and 0; any value other than 1 becomes 1.
                    picker.x0 = picker.x0 == 1 ? 0 : 1;
                    picker.Q(picker.I0);
                    picker.P();
                    return;
                }
        }
    }

}
