// Stand-in for Jetpack Compose's RowScope (androidx.compose.foundation.layout.RowScope) under its renamed
// compiled-form name rowscope.RowContentScope.
package rowscope;

public interface RowContentScope extends androidx.compose.foundation.layout.RowScope {
}
