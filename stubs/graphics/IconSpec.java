// Stand-in for Jetpack Compose's ImageVector (androidx.compose.ui.graphics.vector.ImageVector) under its renamed
// compiled-form name graphics.IconSpec; l0.d_2, as which every ImageVector is built, implements it.
package graphics;

public interface IconSpec extends VectorIcon {
}
