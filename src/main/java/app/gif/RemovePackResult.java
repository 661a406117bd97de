/*
 * Value holder that returns two id lists, the orphaned thumbnails and the orphaned full files.
 * Equality, hashing and text all use both lists.
 */
package app.gif;

import java.util.ArrayList;

public final class RemovePackResult {
    public final ArrayList orphanedFullIds;
    public final ArrayList orphanedThumbIds;

    /**
     * The constructor takes the thumbnail list first, although the full-id field is declared
     * first. Swapping the arguments would silently exchange the two sets.
     */
    public RemovePackResult(ArrayList orphanedThumbIds, ArrayList orphanedFullIds) {
        this.orphanedThumbIds = orphanedThumbIds;
        this.orphanedFullIds = orphanedFullIds;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemovePackResult)) {
            return false;
        }
        RemovePackResult removePackResult = (RemovePackResult) obj;
        // ArrayList equality is order-sensitive, so equal ids in a different order make the
        // results unequal.
        return this.orphanedThumbIds.equals(removePackResult.orphanedThumbIds) && this.orphanedFullIds.equals(removePackResult.orphanedFullIds);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Combines as 31 times the thumbnail hash plus the full-id hash, which keeps it consistent
        // with equals.
        return this.orphanedFullIds.hashCode() + (this.orphanedThumbIds.hashCode() * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "RemovePackResult(orphanedThumbIds=" + this.orphanedThumbIds + ", orphanedFullIds=" + this.orphanedFullIds + ")";
    }
}
