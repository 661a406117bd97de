// Stand-in for Jetpack Compose's RowScope (androidx.compose.foundation.layout.RowScope) under its renamed
// compiled-form name layout.RowScope; the real-name RowScopeInstance implements it (through B.y0_2).
package layout;

public interface RowScope extends androidx.compose.foundation.layout.RowScope {
}
