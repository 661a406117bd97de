/*
 * Records per-cell press state in tracker.cellKeys. On down, it stores the tracker's current
 * updateCount at this listener's index; on cancel, it stores -1; other actions leave the entry as
 * it was. Every event is then passed to PressScaleTouchListener.
 */
package app.lorritec.keyboard;

import android.view.MotionEvent;
import android.view.View;

/**
 * 单个按钮的触摸监听：
 * <ul>
 *   <li>{@link android.view.MotionEvent#ACTION_DOWN ACTION_DOWN} → 把当前 {@link PagerBar#updateCount updateCount}
 *       写入 {@link PagerBar#cellKeys cellKeys[pointerIndex]}。</li>
 *   <li>{@link android.view.MotionEvent#ACTION_CANCEL ACTION_CANCEL} → 写入 -1。</li>
 * </ul>
 * 无论哪一种事件最后都会交给 {@link PressScaleTouchListener}，且不消费事件。
 */
public final class TouchTrackingListener implements View.OnTouchListener {

    public final PagerBar tracker;
    public final int pointerIndex;

    public TouchTrackingListener(PagerBar tracker, int pointerIndex) {
        this.tracker = tracker;
        this.pointerIndex = pointerIndex;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        PagerBar tracker = this.tracker;
        int index = pointerIndex;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // pointerIndex must be within the bounds of cellKeys, or this write throws.
                tracker.cellKeys[index] = tracker.updateCount;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracker.cellKeys[index] = -1L;
                break;
        }
        PressScaleTouchListener.INSTANCE.onTouch(view, event);
        // Returning false leaves the event unconsumed, so the view's own handling, such as clicks,
        // still runs.
        return false;
    }
}
