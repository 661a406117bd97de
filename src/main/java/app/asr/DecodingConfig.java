/*
 * Immutable value holding a search-mode flag, a beam size and a blank penalty, with value
 * equality, hashing and two text forms. describe gives a short readable summary, and toString
 * dumps every field.
 */
package app.asr;

import app.textfield.HashUtils;

import app.drag.ErrorMessages;

import format.BoolHashMixer;

public final class DecodingConfig {
    public final boolean modifiedBeam;
    public final int beamSize;
    public final float blankPenalty;

    public DecodingConfig(float blankPenalty, int beamSize, boolean modifiedBeam) {
        this.modifiedBeam = modifiedBeam;
        this.beamSize = beamSize;
        this.blankPenalty = blankPenalty;
    }

    public final String describe() {
        // beamSize appears only when modifiedBeam is true; for example (0.0F, 4, true) gives
        // "modified beam 4", while (0.0F, 4, false) gives "greedy" and hides the 4.
        String search = this.modifiedBeam ? "modified beam " + this.beamSize : "greedy";
        // The penalty part is dropped when the penalty equals zero, and == treats -0.0F as zero
        // too; a penalty of 0.5F adds ", blank penalty 0.5".
        String penalty = this.blankPenalty == 0.0F ? "" : ", blank penalty " + this.blankPenalty;
        return BoolHashMixer.join(search, penalty);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DecodingConfig)) {
            return false;
        } else {
            DecodingConfig config = (DecodingConfig)other;
            if (this.modifiedBeam != config.modifiedBeam) {
                return false;
            } else if (this.beamSize != config.beamSize) {
                return false;
            } else {
                // Float.compare is used so that two NaN penalties count as equal and 0.0F differs
                // from -0.0F. This matches Float.hashCode below, so equal configs hash alike.
                return Float.compare(this.blankPenalty, config.blankPenalty) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Built from the same three fields that equals compares.
        int hash = Boolean.hashCode(this.modifiedBeam);
        hash = HashUtils.mix(this.beamSize, hash * 31, 31);
        return Float.hashCode(this.blankPenalty) + hash;
    }

    @Override
    public final String toString() {
        // The value printed after "beam=" is the modifiedBeam flag, not the size; the size follows
        // as beamSize.
        return ErrorMessages.closeWithFloat(new StringBuilder("VietNoteDecodingConfig(beam=").append(this.modifiedBeam)
                .append(", beamSize=").append(this.beamSize)
                .append(", blankPenalty="), this.blankPenalty, ")");
    }
}
