/*
 * Turns SeekBar progress into a keyboard height and feeds it to the owning HeightControl.
 * onStartTrackingTouch marks dragging and records the height last dispatched; when a cursor
 * fraction exists, it also records the current height as a slot to snap to. onProgressChanged maps
 * progress to a height, snaps it, moves the bar to match and previews it, and for user changes it
 * plays a haptic, stores the height and reports it. onStopTrackingTouch clears the slot, and all
 * snap state lives in the shared slotHolder and the flags on HeightControl.
 */
package app.lorritec.keyboard;

import android.os.Build;
import android.widget.SeekBar;
import kotlin.ranges.RangesKt;

public final class ProgressSliderListener implements SeekBar.OnSeekBarChangeListener {
    public final HeightControl owner;

    public ProgressSliderListener(HeightControl heightControl) {
        this.owner = heightControl;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        HeightControl heightControl = this.owner;
        QuickSettingsState state = heightControl.heightState;
        d4.g_2 range = state.getHeightRange();
        // Progress is clamped to 0..heightSpan and offset by the range start e; with e = 30,
        // progress 20 gives height 50.
        int requestedHeight = RangesKt.coerceIn(progress, 0, state.getHeightSpan()) + range.e;
        int constant = 1;
        int snappedHeight;
        if (fromUser && heightControl.dragging && !heightControl.suppressCallback) {
            SlotHolder slotHolder = heightControl.slotHolder;
            Integer pendingSlot = slotHolder.pendingSlot;
            if (pendingSlot != null) {
                snappedHeight = pendingSlot;
                // Snap onto the pending slot when the drag comes within one step of it,
                // and stay there while it remains within that step.
                boolean snapped = Math.abs(requestedHeight - snappedHeight) <= 1;
                // When not already snapped, snapping also needs the previous height to be more
                // than one step away, so it triggers only on arrival from outside. Example with
                // slot 50: previous 47 and now 49 snaps to 50; then 51 stays at 50; then 52 leaves
                // the slot at 52.
                if (!slotHolder.dirty) {
                    snapped = snapped && Math.abs(slotHolder.count - snappedHeight) > 1;
                }
                slotHolder.dirty = snapped;
                slotHolder.count = requestedHeight;
                if (!snapped) {
                    snappedHeight = requestedHeight;
                }
            } else {
                slotHolder.count = requestedHeight;
                snappedHeight = requestedHeight;
            }
        } else {
            snappedHeight = requestedHeight;
        }
        if (snappedHeight != requestedHeight) {
            // While the bar is moved to the snapped value, suppressCallback is set, so the nested
            // onProgressChanged that setProgress triggers neither snaps nor dispatches.
            heightControl.suppressCallback = true;
            if (seekBar != null) {
                QuickSettingsState current = heightControl.heightState;
                seekBar.setProgress(RangesKt.coerceIn(snappedHeight - current.getHeightRange().e, 0, current.getHeightSpan()));
            }
            heightControl.suppressCallback = false;
        }
        heightControl.updatePreview(snappedHeight);
        if (fromUser && !heightControl.suppressCallback) {
            if (heightControl.dragging && snappedHeight != heightControl.lastDispatched) {
                // Haptic value on reaching the current height is 23 from API 34, 16 from API 30,
                // and 1 otherwise; for any other height it is 27 from API 34 and 4 below.
                int sdkVersion = Build.VERSION.SDK_INT;
                if (snappedHeight == heightControl.heightState.getCurrentHeightPercent()) {
                    if (sdkVersion >= 34) {
                        constant = 23;
                    } else if (sdkVersion >= 30) {
                        constant = 16;
                    }
                } else {
                    constant = sdkVersion >= 34 ? 27 : 4;
                }
                heightControl.performHaptic(constant);
            }
            // Runs for every unsuppressed user change, whether dragging or not, so state and
            // listener receive the snapped height rather than the raw one.
            heightControl.lastDispatched = snappedHeight;
            heightControl.heightState = heightControl.heightState.withClampedHeight(snappedHeight);
            QuickSettingsHeightRef callback = heightControl.onHeightChanged;
            if (callback != null) {
                callback.invoke(snappedHeight);
            }
            heightControl.refresh();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        HeightControl heightControl = this.owner;
        heightControl.dragging = true;
        QuickSettingsState state = heightControl.heightState;
        Integer screenPercent = state.heightScreenPercent;
        heightControl.lastDispatched = screenPercent != null ? screenPercent.intValue() : state.keyboardHeightPercent;
        Integer currentHeight = heightControl.heightState.getCurrentHeightPercent();
        Integer slot = heightControl.heightState.getCursorFraction() == null ? null : currentHeight;
        int lastDispatched = heightControl.lastDispatched;
        SlotHolder slotHolder = heightControl.slotHolder;
        slotHolder.pendingSlot = slot;
        slotHolder.dirty = false;
        slotHolder.count = lastDispatched;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        HeightControl heightControl = this.owner;
        heightControl.dragging = false;
        SlotHolder slotHolder = heightControl.slotHolder;
        // count is left as it is, since onStartTrackingTouch resets it before the next drag.
        slotHolder.pendingSlot = null;
        slotHolder.dirty = false;
    }
}
