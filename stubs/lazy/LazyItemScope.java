// Stand-in for Jetpack Compose's LazyItemScope (androidx.compose.foundation.lazy.LazyItemScope) under its renamed
// compiled-form name lazy.LazyItemScope. It joins every name of the item scope, so that the real-name item scope,
// which implements it, serves them all.
package lazy;

public interface LazyItemScope extends androidx.compose.foundation.lazy.LazyItemScope, ItemScope, lazylist.ListItemScope, C.c_2 {
}
