package V3;

/** Stands in for kotlin.io.FilesKt under the name V3.FilesKt: G is readText, K writeText. */
public final class FilesKt {
    private FilesKt() {}

    public static String G(java.io.File file, java.nio.charset.Charset charset) {
        return kotlin.io.FilesKt.readText(file, charset);
    }

    public static void K(java.io.File file, String text, java.nio.charset.Charset charset) {
        kotlin.io.FilesKt.writeText(file, text, charset);
    }
}
