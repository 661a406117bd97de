package V3;

/** Stands in for kotlin.io.FilesKt under its shortened name: C is deleteRecursively, D the extension. */
public final class f_2 {
    private f_2() {}

    public static boolean C(java.io.File file) {
        return kotlin.io.FilesKt.deleteRecursively(file);
    }

    public static String D(java.io.File file) {
        return kotlin.io.FilesKt.getExtension(file);
    }
}
