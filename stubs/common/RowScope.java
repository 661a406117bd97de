// Stand-in for Jetpack Compose's RowScope (androidx.compose.foundation.layout.RowScope) under its renamed
// compiled-form name common.RowScope.
package common;

public interface RowScope extends androidx.compose.foundation.layout.RowScope {
}
