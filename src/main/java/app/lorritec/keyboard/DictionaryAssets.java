/*
 * Utility methods for loading dictionary data. readText and readBinaryAsset pull an asset stream
 * fully into memory. readBinaryAsset also caps the size and rejects headers whose word count
 * cannot fit in the bytes read. seekSection later moves that buffer to a section offset with a
 * bounds check. checkInterrupted and the read loop let a load be cancelled through thread
 * interruption, while blendOverWhite and blendChannel do integer alpha compositing of ARGB
 * colours.
 */
package app.lorritec.keyboard;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CancellationException;

import kotlin.text.Charsets;

/**
 * Helpers for loading dictionary assets: text reading, size-capped binary buffering with
 * header sanity checks, section seeking, and colour blending.
 */
public final class DictionaryAssets {

    public DictionaryAssets() {}

    public static final DictionaryAssets DEFAULT   = new DictionaryAssets();
    public static final DictionaryAssets FALLBACK  = new DictionaryAssets();

    /** Throws a {@link CancellationException} if the current thread has been interrupted. */
    public static final void checkInterrupted() {
        if (Thread.currentThread().isInterrupted()) {
            throw new CancellationException("Dictionary load interrupted");
        }
    }

    /** Composites {@code foreground} over {@code background}; the result is always opaque. */
    public static int blendOverWhite(final int foreground, final int background) {
        // Alpha is the top byte; at 255 the foreground already covers the background and is
        // returned unchanged.
        int alpha = foreground >>> 24 & 0xff;
        if (alpha == 255) {
            return foreground;
        }
        // Each channel is blended on its own and the alpha byte is forced to 0xff. For example,
        // 0x80FF0000 over 0xFF0000FF has alpha 128: red is (0 + 255*128 + 127)/255 = 128 and blue
        // is (127*255 + 0 + 127)/255 = 127, giving 0xFF80007F.
        int redGreen = blendChannel(foreground, background, alpha, 16) << 16 | 0xff000000
                | blendChannel(foreground, background, alpha, 8) << 8;
        return blendChannel(foreground, background, alpha, 0) | redGreen;
    }

    /** Blends the 8-bit channel at {@code shift}, rounding to nearest. */
    public static final int blendChannel(final int foreground, final int background, final int alpha, final int shift) {
        // The +127 gives the rounding; the weights 255-alpha and alpha sum to 255, so the result
        // stays within 0..255.
        return ((255 - alpha) * (background >>> shift & 0xff) + (foreground >>> shift & 0xff) * alpha + 127) / 255;
    }

    /**
     * Reads the whole stream from assetHandle as UTF-8 text through an 8 KiB buffered reader; a
     * null stream becomes a ReasonIOException with FILE_NOT_FOUND.
     */
    public static String readText(final kotlin.jvm.functions.Function0 assetHandle) throws IOException {
        InputStream stream = (InputStream) assetHandle.invoke();
        if (stream == null) {
            throw new ReasonIOException(ErrorCode.FILE_NOT_FOUND, "Content provider returned no input stream", null);
        }
        String text;
        try {
            InputStreamReader reader = new InputStreamReader(stream, Charsets.UTF_8);
            text = A.r_2.u(new BufferedReader(reader, 8192));
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                B.s0_2.o(stream, e);
            }
        }
        // The success path calls the same helper with a null cause, so the stream reaches it on
        // both paths.
        B.s0_2.o(stream, null);
        return text;
    }

    /**
     * Buffers a binary asset (at most 16 MiB) as a little-endian buffer and sanity-checks the
     * word count of V1 and CKDT headers. Interruption aborts the read with an
     * {@link InterruptedException}.
     */
    public static final ByteBuffer readBinaryAsset(final InputStream stream, final String ctx, final int minSize) throws IOException {
        try {
            // Reads in 8 KiB chunks into a growable buffer, counting bytes in a long so the cap
            // check cannot overflow.
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            long read = 0L;
            // The interrupt flag is checked before each read; once it is set, the loop exits and
            // the InterruptedException below is thrown.
            while (!Thread.currentThread().isInterrupted()) {
                int n = stream.read(chunk);
                if (n >= 0) {
                    if (n != 0) {
                        read += (long) n;
                        // The cap is checked before the chunk is stored, so a stream one byte past
                        // 16 MiB fails without that chunk being buffered.
                        if (read > 16777216L) {
                            throw new IOException("Dictionary exceeds 16 MiB limit");
                        }
                        buf.write(chunk, 0, n);
                    }
                    // A zero-length read just loops again; only a negative count means end of
                    // stream.
                    continue;
                }
                byte[] raw = buf.toByteArray();
                // minSize comes from the caller; an asset shorter than that is treated as
                // truncated.
                if (raw.length < minSize) {
                    String detail = "Binary asset '" + ctx + "' is implausibly small (" + raw.length + " bytes < "
                            + minSize + ") \u2014 truncated or corrupt stream";
                    throw new IOException(detail);
                }
                ByteBuffer bb = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
                // Headers are inspected only when at least 16 bytes are present; smaller buffers
                // that pass minSize are returned unchecked.
                if (raw.length >= 16) {
                    int magic = bb.getInt(0);
                    // V1 dictionary header
                    if (magic != 1413695812) {
                        // CKDT header
                        if (magic == 1413761859) {
                            // For CKDT the count sits at offset 12, and each word needs at least 3
                            // bytes after a 48-byte header; for example, 348 bytes allow at most
                            // 100 words, and 200000 is the hard ceiling.
                            int count = bb.getInt(12);
                            int available = raw.length - 48;
                            int maxCount = (available >= 0 ? available : 0) / 3;
                            if (count < 0 || count >= 200001 || count > maxCount) {
                                throw new IOException("Unsupported dictionary word count " + count + " for "
                                        + raw.length + "-byte CKDT asset");
                            }
                        }
                    } else {
                        // V1 keeps the count at offset 8, with a 32-byte header and 6 bytes per
                        // word; a 632-byte asset allows at most 100.
                        int count = bb.getInt(8);
                        int available = raw.length - 32;
                        int maxCount = (available >= 0 ? available : 0) / 6;
                        if (count < 0 || count >= 200001 || count > maxCount) {
                            throw new IOException("Unsupported V1 dictionary word count " + count + " for "
                                    + raw.length + "-byte asset");
                        }
                    }
                }
                // The buffer is returned at position 0 with little-endian order already set,
                // because the header checks use absolute reads that leave the position unchanged.
                return bb;
            }
            throw new InterruptedException("CKDT load cancelled");
        } catch (Throwable t) {
            // Every failure is rethrown unchanged through sneakyThrow, so InterruptedException
            // escapes even though only IOException is declared.
            throw sneakyThrow(t);
        }
    }

    /**
     * Moves bb's position to offset. An offset equal to the limit is accepted and leaves nothing
     * to read, while negative or larger offsets fail with an IOException naming ctx.
     */
    public static final void seekSection(final ByteBuffer bb, final int offset, final String ctx) throws IOException {
        if (offset < 0 || offset > bb.limit()) {
            throw new IOException(ctx + " section offset " + offset + " lies outside the " + bb.limit()
                    + "-byte buffer \u2014 truncated or corrupt binary dictionary");
        }
        ((Buffer) bb).position(offset);
    }

    /** Rethrows any throwable, including undeclared checked ones, unchanged. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
