/*
 * Mutable pager over a list of strings that builds the current page slice and clamps the stored
 * page index to the valid range.
 */
package app.lorritec.keyboard;

import java.util.List;
import kotlin.ranges.RangesKt;
import kotlin.collections.CollectionsKt;

public final class PaginationState {
    public List<String> items;
    public int pageIndex;
    public int pageSize;

    /**
     * pageSize must be positive, because it is used as a divisor whenever the list is not empty.
     */
    public final PageSlice buildPage() {
        List<String> list = this.items;
        int size = list.size();
        // An empty list gives page 0 of 0 with no items and no navigation. The stored index is
        // left as it is.
        if (size == 0) {
            return new PageSlice(0, 0, 0, CollectionsKt.emptyList(), false, false);
        }
        int perPage = this.pageSize;
        // This is ceiling division. For example, 25 items at 10 per page gives 3 pages.
        int pageCount = size > 0 ? (((size + perPage) - 1) / perPage) : 0;
        int page = RangesKt.coerceIn(this.pageIndex, 0, pageCount - 1);
        // The clamped index is written back, so an index that is out of range is fixed for later
        // calls.
        this.pageIndex = page;
        int start = perPage * page;
        // Page 2 of 25 items at 10 per page starts at 20 and ends at min(30, 25) = 25. The slice
        // is copied, and the flags tell whether there is a previous page and a next page.
        return new PageSlice(page, pageCount, start, CollectionsKt.toList(list.subList(start, Math.min(perPage + start, size))), page > 0, page < pageCount - 1);
    }

    public static final class Companion {}
}
