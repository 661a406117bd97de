/*
 * Immutable value made of a clip's first frame, frame count and per-frame duration in
 * milliseconds. Equality, hash and text form all depend on exactly these three ints.
 */
package app.lorritec.keyboard;

public final class LorriTecClip {
    public final int firstFrame;
    public final int frameCount;
    public final int frameDurationMs;

    @Override
    public final boolean equals(Object their) {
        if (this == their) {
            return true;
        }
        if (!(their instanceof LorriTecClip)) {
            return false;
        }
        LorriTecClip lorriTecClip = (LorriTecClip) their;
        if (this.firstFrame != lorriTecClip.firstFrame || this.frameCount != lorriTecClip.frameCount || this.frameDurationMs != lorriTecClip.frameDurationMs) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from firstFrame's hash times 31, combines in frameCount with 31 through H.g0_2.a,
        // and adds frameDurationMs's hash last. The hash reads only the fields that equals
        // compares, so equal clips hash alike.
        return Integer.hashCode(this.frameDurationMs) + H.g0_2.a(this.frameCount, Integer.hashCode(this.firstFrame) * 31, 31);
    }

    @Override
    public final String toString() {
        // The builder holds the text up to the frameDurationMs label. H.i0_2.f then receives the
        // builder, that field and the closing parenthesis.
        StringBuilder m = new StringBuilder("LorriTecClip(firstFrame=").append(this.firstFrame).append(", frameCount=").append(this.frameCount)
                .append(", frameDurationMs=");
        return H.i0_2.f(m, this.frameDurationMs, ")");
    }

    /**
     * No ranges are checked, so zero or negative counts and durations are stored as given.
     */
    public LorriTecClip(int firstFrame, int frameCount, int frameDurationMs) {
        this.firstFrame = firstFrame;
        this.frameCount = frameCount;
        this.frameDurationMs = frameDurationMs;
    }
}
