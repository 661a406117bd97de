// Stand-in for Jetpack Compose's LazyItemScope (androidx.compose.foundation.lazy.LazyItemScope) under its renamed
// compiled-form name lazy.ItemScope.
package lazy;

public interface ItemScope extends androidx.compose.foundation.lazy.LazyItemScope {
}
