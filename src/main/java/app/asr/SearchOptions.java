/*
 * Immutable option set for token search: blank and unknown ids, blank penalty, symbols per frame
 * and beam size. A bit mask in the main constructor lets callers keep some arguments and replace
 * others with fixed defaults. Equality, hashing and toString all cover all five fields.
 */
package app.asr;

import app.textfield.HashUtils;
import app.textfield.StringFormatter;

public final class SearchOptions {
    public final int blankId;
    public final int unkId;
    public final float blankPenalty;
    public final int maxSymbolsPerFrame;
    public final int beamSize;

    // Each set bit in defaults replaces the matching argument with its default value.
    public SearchOptions(int blankId, int unkId, float blankPenalty, int beamSize, int defaults) {
        // Bit 1 sets blankId to 0, bit 2 sets unkId to -1, bit 4 sets blankPenalty to 0 and bit 16
        // sets beamSize to 4; bit 8 changes nothing here.
        if ((defaults & 1) != 0) {
            blankId = 0;
        }

        if ((defaults & 2) != 0) {
            unkId = -1;
        }

        if ((defaults & 4) != 0) {
            blankPenalty = 0.0F;
        }

        if ((defaults & 16) != 0) {
            beamSize = 4;
        }

        this.blankId = blankId;
        this.unkId = unkId;
        this.blankPenalty = blankPenalty;
        // Always 1; no constructor argument sets it.
        this.maxSymbolsPerFrame = 1;
        this.beamSize = beamSize;
    }

    public SearchOptions() {
        // 31 sets every bit from 1 to 16, so the zero arguments are all replaced: blankId 0, unkId
        // -1, blankPenalty 0.0F, beamSize 4.
        this(0, 0, 0.0F, 0, 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SearchOptions)) {
            return false;
        } else {
            SearchOptions options = (SearchOptions)other;
            if (this.blankId != options.blankId) {
                return false;
            } else if (this.unkId != options.unkId) {
                return false;
            } else if (Float.compare(this.blankPenalty, options.blankPenalty) != 0) {
                return false;
            } else if (this.maxSymbolsPerFrame != options.maxSymbolsPerFrame) {
                return false;
            } else {
                return this.beamSize == options.beamSize;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Folds in the five fields in the order equals checks them, so equal options give equal
        // hashes.
        int hash = Integer.hashCode(this.blankId);
        hash = HashUtils.mix(this.unkId, hash * 31, 31);
        hash = StringFormatter.mixFloat(hash, this.blankPenalty, 31);
        hash = HashUtils.mix(this.maxSymbolsPerFrame, hash, 31);
        return Integer.hashCode(this.beamSize) + hash;
    }

    @Override
    public final String toString() {
        return StringFormatter.closeWithInt(new StringBuilder("TransducerSearchOptions(blankId=").append(this.blankId)
                .append(", unkId=").append(this.unkId)
                .append(", blankPenalty=").append(this.blankPenalty)
                .append(", maxSymbolsPerFrame=").append(this.maxSymbolsPerFrame)
                .append(", beamSize="), this.beamSize, ")");
    }
}
