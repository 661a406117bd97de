// Stand-in for Jetpack Compose's PaddingValues (androidx.compose.foundation.layout.PaddingValues) under its renamed
// compiled-form name layout.PaddingValues; B.q0_2, as which padding is made, implements it.
package layout;

public interface PaddingValues extends B.p0_2 {
}
