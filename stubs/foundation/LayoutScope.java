// Stand-in for Jetpack Compose's ColumnScope (androidx.compose.foundation.layout.ColumnScope) under its renamed
// compiled-form name foundation.LayoutScope.
package foundation;

public interface LayoutScope extends androidx.compose.foundation.layout.ColumnScope {
}
