// Stand-in for Jetpack Compose's ImageVector (androidx.compose.ui.graphics.vector.ImageVector) under the renamed
// compiled-form name icons.IconSpec that PreferenceContent uses; it is graphics.IconSpec, and l0.d_2, as which
// every ImageVector is built, implements it.
package icons;

public interface IconSpec extends graphics.IconSpec {
}
