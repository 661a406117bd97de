// Stand-in for Jetpack Compose foundation (lazy.LazyColumn, LazyRow, LazyListScope, LazyItemScope, items,
// itemsIndexed, LazyListState): the list is a LinearLayout and every item is composed at once, each in a group
// keyed by its key or index.
package androidx.compose.foundation.lazy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.linear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

interface LazyItemScope {
    fun Modifier.fillParentMaxWidth(fraction: Float = 1f): Modifier = this
    fun Modifier.fillParentMaxHeight(fraction: Float = 1f): Modifier = this
    fun Modifier.fillParentMaxSize(fraction: Float = 1f): Modifier = this
    fun Modifier.animateItem(fadeInSpec: Any? = null, placementSpec: Any? = null, fadeOutSpec: Any? = null): Modifier = this
    fun Modifier.animateItemPlacement(animationSpec: Any? = null): Modifier = this
}

interface LazyListScope {
    fun item(key: Any? = null, contentType: Any? = null, content: @Composable LazyItemScope.() -> Unit)
    fun items(count: Int, key: ((index: Int) -> Any)? = null, contentType: (index: Int) -> Any? = { null },
              itemContent: @Composable LazyItemScope.(index: Int) -> Unit)
    fun stickyHeader(key: Any? = null, contentType: Any? = null, content: @Composable LazyItemScope.() -> Unit) =
        item(key, contentType, content)

    /** Compiled form: items(count, key, contentType, itemContent), itemContent taking the item scope, the index, the
     *  composer and the changed flags. */
    @Suppress("UNCHECKED_CAST")
    fun d(count: Int, key: Function1<*, *>?, contentType: Function1<*, *>?, itemContent: Function4<*, *, *, *, *>) =
        items(
            count,
            key?.let { k -> { i: Int -> (k as Function1<Any?, Any>).invoke(i) } },
            contentType?.let { t -> { i: Int -> (t as Function1<Any?, Any?>).invoke(i) } } ?: { _: Int -> null },
        ) { i -> (itemContent as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(this, i, ComposerImpl.current(), 0) }

    companion object {
        /** Compiled form: item(key, content) with its default contentType; content takes the item scope, the
         *  composer and the changed flags. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun a(scope: LazyListScope, key: Any?, content: Function3<*, *, *, *>, defaults: Int) =
            scope.item(key) { (content as Function3<Any?, Any?, Any?, Any?>).invoke(this, ComposerImpl.current(), 0) }
    }
}

inline fun <T> LazyListScope.items(
    items: List<T>,
    noinline key: ((item: T) -> Any)? = null,
    noinline contentType: (item: T) -> Any? = { null },
    crossinline itemContent: @Composable LazyItemScope.(item: T) -> Unit,
) = items(items.size, if (key != null) { i: Int -> key(items[i]) } else null, { i: Int -> contentType(items[i]) }) {
    itemContent(items[it])
}

inline fun <T> LazyListScope.items(
    items: Array<T>,
    noinline key: ((item: T) -> Any)? = null,
    noinline contentType: (item: T) -> Any? = { null },
    crossinline itemContent: @Composable LazyItemScope.(item: T) -> Unit,
) = items(items.size, if (key != null) { i: Int -> key(items[i]) } else null, { i: Int -> contentType(items[i]) }) {
    itemContent(items[it])
}

inline fun <T> LazyListScope.itemsIndexed(
    items: List<T>,
    noinline key: ((index: Int, item: T) -> Any)? = null,
    crossinline contentType: (index: Int, item: T) -> Any? = { _, _ -> null },
    crossinline itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
) = items(items.size, if (key != null) { i: Int -> key(i, items[i]) } else null, { i: Int -> contentType(i, items[i]) }) {
    itemContent(it, items[it])
}

/** Gathers the items that a LazyColumn's content declares, then composes each. */
class LazyListScopeImpl : LazyListScope, LazyItemScope, C.G_2, C.c_2 {
    private class Entry(val key: Any?, val content: () -> Unit)

    private val entries = ArrayList<Entry>()

    override fun item(key: Any?, contentType: Any?, content: @Composable LazyItemScope.() -> Unit) {
        entries.add(Entry(key) { content() })
    }

    override fun items(count: Int, key: ((index: Int) -> Any)?, contentType: (index: Int) -> Any?,
                       itemContent: @Composable LazyItemScope.(index: Int) -> Unit) {
        // contentType is dropped here, unlike Compose, which uses it to reuse compositions between
        // items of the same type.
        for (i in 0 until count) entries.add(Entry(key?.invoke(i)) { itemContent(i) })
    }

    fun composeItems() {
        val c = ComposerImpl.current()
        entries.forEachIndexed { i, e ->
            c.startGroup(e.key ?: i)
            e.content()
            c.endGroup()
        }
    }
}

/** An item that the last layout placed. */
interface LazyListItemInfo : C.p_2

/** What the last layout placed; nothing is measured here, so no item is listed. */
class LazyListLayoutInfo {
    val visibleItemsInfo: List<LazyListItemInfo> get() = emptyList()

    /** visibleItemsInfo */
    fun j(): List<LazyListItemInfo> = visibleItemsInfo
}

/** Where a lazy list is scrolled to; nothing scrolls here, so it only keeps the index that is set. */
class LazyListState(firstVisibleItemIndex: Int = 0, firstVisibleItemScrollOffset: Int = 0) : C.I_2 {
    val layoutInfo = LazyListLayoutInfo()
    override fun g(): LazyListLayoutInfo = layoutInfo
    private val index = mutableIntStateOf(firstVisibleItemIndex)
    val firstVisibleItemIndex: Int get() = index.intValue
    val firstVisibleItemScrollOffset: Int = firstVisibleItemScrollOffset
    val isScrollInProgress: Boolean get() = false
    /**
     * canScrollForward is always false, and canScrollBackward only checks the stored index, while
     * Compose derives both from the measured scroll position.
     */
    val canScrollForward: Boolean get() = false
    val canScrollBackward: Boolean get() = index.intValue > 0
    /**
     * Both scroll calls only store the index and ignore scrollOffset, and the animated one jumps
     * at once, unlike Compose.
     */
    suspend fun scrollToItem(index: Int, scrollOffset: Int = 0) { this.index.intValue = index }
    suspend fun animateScrollToItem(index: Int, scrollOffset: Int = 0) { this.index.intValue = index }
}

@Composable
fun rememberLazyListState(initialFirstVisibleItemIndex: Int = 0, initialFirstVisibleItemScrollOffset: Int = 0): LazyListState =
    remember { LazyListState(initialFirstVisibleItemIndex, initialFirstVisibleItemScrollOffset) }

@Composable
fun LazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(Dp(0f)),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: Any? = null,
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit,
) {
    // Only modifier and content are used, so contentPadding, reverseLayout, the arrangement, the
    // alignment and state have no effect, unlike Compose.
    linear(true, modifier) { LazyListScopeImpl().apply(content).composeItems() }
}

@Composable
fun LazyRow(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(Dp(0f)),
    reverseLayout: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    flingBehavior: Any? = null,
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit,
) {
    // As in LazyColumn, every other argument is ignored.
    linear(false, modifier) { LazyListScopeImpl().apply(content).composeItems() }
}
