/*
 * Presents a window of a PersistentVector as a read-only list. It stores only the start offset and
 * the length, and shifts each index into the backing vector. A sublist of a sublist points at the
 * same vector rather than wrapping the view.
 */
package immutable;

import collections.AbstractImmutableList;
import layout.AppUtilsKt;
import persistent.PersistentVector;

import java.util.List;

public final class PersistentSubList<E> extends AbstractImmutableList<E> {

    public final PersistentVector source;
    public final int offset;
    public final int size;

    public PersistentSubList(PersistentVector source, int startIndex, int endIndex) {
        this.source = source;
        this.offset = startIndex;
        // The range is checked against the vector's size before the length is computed. For
        // example, source size 10 with bounds 2 and 5 gives size 3, and get(1) then reads source
        // index 3.
        AppUtilsKt.checkRangeIndexes(startIndex, endIndex, source.size());
        this.size = endIndex - startIndex;
    }

    @Override
    public final E get(int index) {
        AppUtilsKt.checkElementIndex(index, this.size);
        return (E) this.source.get(this.offset + index);
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        AppUtilsKt.checkRangeIndexes(fromIndex, toIndex, this.size);
        // Adding the offset to both bounds lets a nested view target the vector directly: a view
        // with offset 2 asked for 1 to 3 becomes source range 3 to 5.
        return new PersistentSubList<>(this.source, this.offset + fromIndex, this.offset + toIndex);
    }
}
