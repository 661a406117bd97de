package app.lorritec.keyboard

/**
 * One page of a paged list, as PaginationState.buildPage cuts it: the page's index, how many pages there are, the
 * index of its first item, its items, and whether a page comes before and after it.
 */
data class PageSlice(
    val page: Int,
    val pageCount: Int,
    val start: Int,
    val items: List<String>,
    val hasPrevious: Boolean,
    val hasNext: Boolean,
)
