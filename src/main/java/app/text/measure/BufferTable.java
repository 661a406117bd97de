package app.text.measure;

import java.nio.ByteBuffer;

public class BufferTable {
    public ByteBuffer buffer;
    public int offset;
    public int position;
    public int size;

    public BufferTable() {
        // Creates the shared TextLayoutUtils on the first construction; later instances reuse it.
        if (TextLayoutUtils.instance == null) {
            TextLayoutUtils.instance = new TextLayoutUtils(0);
        }
    }

    // Reads the 16-bit entry at i, or 0 when i lies past the end of the table.
    public final int readShort(int i) {
        if (i < this.size) return buffer.getShort(offset + i);
        return 0;
    }
}
