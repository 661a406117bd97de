// Stand-in for Jetpack Compose's RowScope (androidx.compose.foundation.layout.RowScope), the scope of a button's
// content, under its renamed compiled-form name layout.ContentScope.
package layout;

public interface ContentScope extends androidx.compose.foundation.layout.RowScope {
}
