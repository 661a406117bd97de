/*
 * Immutable pair of counts for a thumbnail import, the number imported and the number that failed,
 * compared and hashed by both values.
 */
package app.gif;

import H.i0_2;

public final class ThumbnailImportResult {
    public final int imported;
    public final int failed;

    public ThumbnailImportResult(int imported, int failed) {
        this.imported = imported;
        this.failed = failed;
    }

    public final int getImported() {
        return this.imported;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThumbnailImportResult)) {
            return false;
        }
        ThumbnailImportResult thumbnailImportResult = (ThumbnailImportResult) obj;
        // Two results are equal only when both counts match.
        return this.imported == thumbnailImportResult.imported && this.failed == thumbnailImportResult.failed;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Combines as 31 times imported plus failed. With imported 2 and failed 1, the hash is 62
        // + 1 = 63.
        return Integer.hashCode(this.failed) + (Integer.hashCode(this.imported) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("ThumbnailImportResult(imported=");
        sb.append(this.imported);
        sb.append(", failed=");
        // Appends failed and the closing parenthesis through i0_2.f.
        return i0_2.f(sb, this.failed, ")");
    }
}
