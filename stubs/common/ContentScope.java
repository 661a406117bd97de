// Stand-in for Jetpack Compose's RowScope (androidx.compose.foundation.layout.RowScope) under its renamed
// compiled-form name common.ContentScope.
package common;

public interface ContentScope extends androidx.compose.foundation.layout.RowScope {
}
