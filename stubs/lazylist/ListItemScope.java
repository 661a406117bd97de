// Stand-in for Jetpack Compose's LazyItemScope (androidx.compose.foundation.lazy.LazyItemScope) under its renamed
// compiled-form name lazylist.ListItemScope.
package lazylist;

public interface ListItemScope extends androidx.compose.foundation.lazy.LazyItemScope {
}
