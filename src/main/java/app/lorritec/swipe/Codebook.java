/*
 * Holds packed codebook arrays and provides a byte quantizer for values in 0..1.
 */
package app.lorritec.swipe;

/**
 * Packed codebook layout, plus the byte quantizer ([ByteQuantizer]) used when packing.
 */
public final class Codebook {
    public final int count;
    public final int stride;
    public final boolean closed;
    public final short[] xs;
    public final short[] ys;
    public final byte[] bytes;
    public final int[] starts;
    public final int[] lengths;

    /**
     * xsSize is not stored; count comes from totalStride and stride from inputStride.
     */
    public Codebook(int xsSize, int totalStride, int inputStride, boolean closed, short[] xs, short[] ys, byte[] bytes, int[] starts, int[] lengths) {
        this.count = totalStride;
        this.stride = inputStride;
        this.closed = closed;
        this.xs = xs;
        this.ys = ys;
        this.bytes = bytes;
        this.starts = starts;
        this.lengths = lengths;
    }

    /** The key-pair grid and per-word arrays under the names the predictor reads them by. */
    public int getGridWidth() { return count; }
    public int[] getBucketOffsets() { return starts; }
    public int[] getBucketWords() { return lengths; }
    public short[] getMinLengths() { return xs; }
    public short[] getMaxLengths() { return ys; }
    public byte[] getWordBounds() { return bytes; }

    public static final class ByteQuantizer {

        /**
         * Normalized [0,1] float -> stored byte (`*255 + 0.5`).
         */
        public static byte quantize(float value) {
            // Clamps, then rounds. 0.5 becomes 128, which the byte cast stores as −128, so the
            // value must be read back with & 0xff.
            float clamped = value < 0f ? 0f : (value > 1f ? 1f : value);
            return (byte) (clamped * 255f + 0.5f);
        }
    }
}
