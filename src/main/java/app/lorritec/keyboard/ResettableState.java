package app.lorritec.keyboard;

public final class ResettableState {
    // ── boolean flags ──
    public boolean hasPending;
    public boolean flagged;

    // ── int fields ──
    public int startIndex;

    // ── long fields ──
    public long timestamp;

    // ── float fields ──
    public float alpha;
    public float rotation;


    // ── object fields ──
    public Object payload;
    public Object first;
    public Object second;
    public Object third;
    public Object extra;
    // ── int[] fields ──
    public int[] buffer = new int[64];
    public int endIndex;
    public String label;
    public String hint;

    public int flags;
    public int lineCount;
    public G2.a_2 style;
    public float x;
    public float y;
    public float width;
    public float height;
    public float scale;

    /** Clears the pending flag, the object references and the flags count. */
    public void reset() {
        // reset() leaves flagged, startIndex, endIndex, timestamp, alpha, rotation, lineCount, x,
        // y, width, height and scale untouched, so reusers must set those themselves.
        hasPending = false;
        payload = null;
        first = null;
        second = null;
        third = null;
        extra = null;
        style = null;
        label = null;
        hint = null;
        flags = 0;
    }
}
