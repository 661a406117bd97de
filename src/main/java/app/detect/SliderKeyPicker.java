/*
 * Precomputes step objects for an undo-rope track and returns one for each vertical pointer move,
 * tracking whether the drag has started and which step is current. selectSlot reads active and
 * anchorY but never sets them, so both must be set before moves can start a drag.
 */
package app.detect;

/**
 * Maps a downward drag to undo-rope steps: one step per slotHeight of travel,
 * clamped to the last step, once the drag has passed the touch slop.
 */
public final class SliderKeyPicker {
    public final UndoRopeTrack layout;
    public final float slotHeight;
    public final float touchSlop;
    public final UndoRopeStep[] slots;
    public final UndoRopeStep[] plainSlots;
    public final UndoRopeStep defaultSlot;
    public final int slotCount;
    public int currentIndex;
    public float anchorY;
    public boolean active;
    public boolean swiping;

    public SliderKeyPicker(UndoRopeTrack track, float density, float touchSlopPx) {
        this.layout = track;
        this.touchSlop = touchSlopPx;
        if (!Float.isFinite(density) || !(density > 0.0f)) {
            throw new IllegalArgumentException("density must be positive");
        }
        if (!Float.isFinite(touchSlopPx) || !(touchSlopPx >= 0.0f)) {
            throw new IllegalArgumentException("touchSlopPx must be non-negative");
        }
        // Each step spans 24 density-scaled pixels, so density 2 gives 48 px.
        this.slotHeight = density * 24.0f;
        // slotCount is the last step index, so both arrays hold slotCount + 1 entries, indexed
        // 0..slotCount from cumulativePrefixes.
        this.slotCount = this.layout.lastStepIndex();
        this.defaultSlot = new UndoRopeStep(0, this.slotCount, "", false, false, false);
        int count = this.slotCount + 1;
        UndoRopeStep[] slots = new UndoRopeStep[count];
        for (int index = 0; index < count; index++) {
            // Only the final step gets a true last constructor argument.
            slots[index] = new UndoRopeStep(index, this.slotCount, (String) this.layout.cumulativePrefixes.get(index), true, true, index == this.slotCount);
        }
        this.slots = slots;
        int plainCount = this.slotCount + 1;
        UndoRopeStep[] plainSlots = new UndoRopeStep[plainCount];
        for (int index = 0; index < plainCount; index++) {
            plainSlots[index] = new UndoRopeStep(index, this.slotCount, (String) this.layout.cumulativePrefixes.get(index), true, false, false);
        }
        this.plainSlots = plainSlots;
    }

    public final UndoRopeStep selectSlot(float y) {
        boolean isActive = this.active;
        if (!isActive || !Float.isFinite(y)) {
            return this.swiping ? this.plainSlots[this.currentIndex] : this.defaultSlot;
        }
        float offset = y - this.anchorY;
        // Upward or zero travel maps to step 0; otherwise the division truncates, so 100 px over
        // 48 px steps gives 2, and the result is then clamped to slotCount.
        int i = offset <= 0.0f ? 0 : (int) (offset / this.slotHeight);
        int last = this.slotCount;
        if (i > last) {
            i = last;
        }
        if (!this.swiping) {
            // The first step returned after passing the slop may already be past 0 when the slop
            // exceeds slotHeight.
            if (offset < this.touchSlop) {
                return this.defaultSlot;
            }
            this.swiping = true;
            this.currentIndex = i;
            return this.slots[i];
        }
        if (i == this.currentIndex) {
            return this.plainSlots[i];
        }
        this.currentIndex = i;
        return this.slots[i];
    }

}
