package voice;

/**
 * Frame range within an installed pack plus a kind tag. The constructor does not check that
 * startFrame <= endFrame.
 */
public final class Slice {
    public final VoicePackStore.InstalledPack source;
    public final int startFrame;
    public final int endFrame;
    public final int kind;
    /** How well the slice matched, as the comparators sort slices (higher first); 0 until a ranker sets it. */
    public float score;
    public Slice(VoicePackStore.InstalledPack source, int startFrame, int endFrame, int kind) {
        this.source = source;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.kind = kind;
    }
}
