// Stand-in for Jetpack Compose's ImageVector (androidx.compose.ui.graphics.vector.ImageVector) under its renamed
// compiled-form name graphics.VectorIcon; graphics.IconSpec, which every ImageVector implements, extends it.
package graphics;

public interface VectorIcon {
}
