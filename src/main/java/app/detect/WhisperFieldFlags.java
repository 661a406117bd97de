/*
 * Reads one bit of a mask, 0x10, as the inverse of the sandbox flag; equality, hashing and text
 * all depend on sandbox alone.
 */
package app.detect;

import hashing.BoolHashMixer;
import strings.BooleanToString;

public final class WhisperFieldFlags {
    /**
     * 31 has bit 0x10 set, so DEFAULT is not sandboxed; 15 lacks it, so SANDBOXED is.
     */
    public static final WhisperFieldFlags DEFAULT = new WhisperFieldFlags(31);
    public static final WhisperFieldFlags SANDBOXED = new WhisperFieldFlags(15);

    public final boolean sandbox;


    public WhisperFieldFlags(int mask) {
        // sandbox is set only when bit 0x10 of the mask is clear
        this.sandbox = (mask & 0x10) == 0;
    }

    public WhisperFieldFlags() {
        this(31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WhisperFieldFlags)) {
            return false;
        }
        WhisperFieldFlags whisperField = (WhisperFieldFlags) other;
        return this.sandbox == whisperField.sandbox;
    }

    @Override
    public final int hashCode() {
        // The mixing runs only on constant false values, so the hash varies only with sandbox.
        int iMix = BoolHashMixer.mix(Boolean.hashCode(false) * 31, 31, false);
        return Boolean.hashCode(this.sandbox) + BoolHashMixer.mix(BoolHashMixer.mix(iMix, 31, false), 31, false);
    }

    @Override
    public final String toString() {
        // The other four flags always print as false.
        StringBuilder sb = new StringBuilder("WhisperField(password=false, otp=false, incognito=false, terminal=false, sandbox=");
        return BooleanToString.appendLast(sb, this.sandbox, ")");
    }

}
