/*
 * Precomputes step objects for a tone-scrub track and returns one for each pointer move, tracking
 * whether a scrub has started and which variant is current. selectKey reads active, startTime and
 * anchorX but never sets them, so they must be set before moves can start a scrub. startX and
 * currentIndex are reset at the moment scrubbing begins.
 */
package app.detect;

import kotlin.ranges.RangesKt;

/**
 * Maps a horizontal drag to tone-scrub steps. Scrubbing starts once the touch
 * has been held for at least 120 ms and has moved past the touch slop; after
 * that every keyWidth of travel moves one variant away from the home index,
 * clamped to the available variants.
 */
public final class GestureKeyPicker {
    public final ToneScrubTrack layout;
    public final float keyWidth;
    public final float touchSlop;
    public final ToneScrubStep[] keys;
    public final ToneScrubStep[] plainKeys;
    public final ToneScrubStep defaultKey;
    public final ToneScrubStep selectedKey;
    public final int centerIndex;
    public int currentIndex;
    public float startX;
    public float anchorX;
    public long startTime;
    public boolean active;
    public boolean swiping;

    public GestureKeyPicker(ToneScrubTrack track, float density, float touchSlopPx) {
        this.layout = track;
        this.touchSlop = touchSlopPx;
        if (!Float.isFinite(density) || !(density > 0.0f)) {
            throw new IllegalArgumentException("density must be positive");
        }
        if (!Float.isFinite(touchSlopPx) || !(touchSlopPx >= 0.0f)) {
            throw new IllegalArgumentException("touchSlopPx must be non-negative");
        }
        // One step spans 18 density-scaled pixels, so density 2 gives 36 px.
        this.keyWidth = density * 18.0f;
        this.centerIndex = this.layout.homeIndex;
        this.defaultKey = new ToneScrubStep(this.centerIndex, this.layout.originalWord, false, false, false);
        this.selectedKey = new ToneScrubStep(this.centerIndex, this.layout.originalWord, true, true, false);
        int size = this.layout.variants.size();
        ToneScrubStep[] keys = new ToneScrubStep[size];
        int i = 0;
        for (int index = 0; index < size; index++) {
            // keys marks each step with two true flags and uses the last argument to flag the home
            // index; selectKey returns keys when the index has just changed, and plainKeys, which
            // clears the second flag, for a repeated position.
            keys[index] = new ToneScrubStep(index, (String) this.layout.variants.get(index), true, true, index == this.centerIndex);
        }
        this.keys = keys;
        int plainSize = this.layout.variants.size();
        ToneScrubStep[] plainKeys = new ToneScrubStep[plainSize];
        while (i < plainSize) {
            plainKeys[i] = new ToneScrubStep(i, (String) this.layout.variants.get(i), true, false, false);
            i++;
        }
        this.plainKeys = plainKeys;
        this.currentIndex = this.centerIndex;
    }

    public final ToneScrubStep selectKey(float x, long now) {
        if (this.active && Float.isFinite(x)) {
            if (this.swiping) {
                // The division truncates toward zero: with keyWidth 36, a move of 80 px gives +2
                // and one of -50 px gives -1, and the result is then clamped to
                // 0..lastVariantIndex.
                int clamp = RangesKt.coerceIn(this.centerIndex + ((int) ((x - this.startX) / this.keyWidth)), 0, this.layout.lastVariantIndex());
                if (clamp == this.currentIndex) {
                    return this.plainKeys[clamp];
                }
                this.currentIndex = clamp;
                return this.keys[clamp];
            }
            // Before 120 ms, or inside the slop, the home step is returned and no state changes.
            if (now - this.startTime < 120 || Math.abs(x - this.anchorX) < this.touchSlop) {
                return this.defaultKey;
            }
            this.swiping = true;
            this.startX = x;
            this.currentIndex = this.centerIndex;
            return this.selectedKey;
        }
        // For an inactive picker or a non-finite x, returns the current variant if scrubbing has
        // already started, otherwise the home step.
        return this.swiping ? this.plainKeys[this.currentIndex] : this.defaultKey;
    }

}
