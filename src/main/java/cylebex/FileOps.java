/*
 * Abstracts the file-system calls for existence checks, listing, usability checks, moves and
 * recursive deletes, so callers can be given another implementation. DefaultFileOps, a shared
 * singleton, passes each call straight to java.io.File or the Kotlin file extensions.
 */
package cylebex;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.List;
import kotlin.io.FilesKt;

public interface FileOps {
    boolean fileExists(File file);

    List<File> listFiles(File file);

    boolean isUsable(File file);

    boolean moveFile(File from, File to);

    boolean deleteRecursively(File file);

    final class DefaultFileOps implements FileOps {
        public static final DefaultFileOps INSTANCE = new DefaultFileOps();

        @Override
        public final boolean fileExists(File file) {
            return file.exists();
        }

        @Override
        public final List<File> listFiles(File file) {
            File[] files = file.listFiles();
            // File.listFiles returns null when the path is not a readable directory; in that case
            // CollectionsKt.emptyList() is returned.
            List list = files != null ? ArraysKt.toList(files) : null;
            return list != null ? list : CollectionsKt.emptyList();
        }

        @Override
        public final boolean isUsable(File file) {
            // A path counts as usable only if it is a directory the process can both read and
            // write. A plain file or a read-only folder returns false.
            return file.isDirectory() && file.canRead() && file.canWrite();
        }

        @Override
        public final boolean moveFile(File from, File to) {
            // renameTo reports failure as false and does not copy as a fallback, so a move across
            // file systems may fail.
            return from.renameTo(to);
        }

        @Override
        public final boolean deleteRecursively(File file) {
            // Returns false if anything under the path could not be removed, in which case some
            // files may remain.
            return FilesKt.deleteRecursively(file);
        }
    }
}
