/*
 * Immutable record of which holes, numbered 1 to 9, are cleared, held as one bit mask; equality
 * and the hash use the raw mask.
 */
package app.lorritec.keyboard;

import java.util.ArrayList;
import java.util.Iterator;

public final class PowerAtlasState {
    public final int clearedMask;

    public final boolean isCleared(int holeNumber) {
        // Holes 1..9 map to bits 0..8 of the mask.
        int bit = 1 <= holeNumber && holeNumber < 10 ? 1 << (holeNumber - 1) : 0;
        // Example: mask 5 (binary 101) marks holes 1 and 3 as cleared; hole 0 or hole 10 gives bit
        // 0 and reads as not cleared. Bits above the ninth are masked off.
        return bit != 0 && (bit & (this.clearedMask & 0x1ff)) != 0;
    }

    public final boolean allCleared(KeyCode keyCode) {
        ArrayList holes = GestureLabHoles.holesByType(keyCode);
        // An empty hole list counts as not all cleared.
        if (holes.isEmpty()) return false;
        Iterator iterator = holes.iterator();
        while (iterator.hasNext()) {
            if (!isCleared(((GestureLabHole) iterator.next()).number)) return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return H.i0_2.f(new StringBuilder("PowerAtlasState(clearedMask="), this.clearedMask, ")");
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.clearedMask);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PowerAtlasState)) return false;
        // Compares the whole mask, so two masks that differ only above bit 8 are unequal even
        // though isCleared agrees for every hole.
        return this.clearedMask == ((PowerAtlasState) other).clearedMask;
    }

    public PowerAtlasState(int clearedMask) {
        this.clearedMask = clearedMask;
    }

    public PowerAtlasState() {
        this(0);
    }
}
