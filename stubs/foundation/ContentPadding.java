// Stand-in for Jetpack Compose's PaddingValues (androidx.compose.foundation.layout.PaddingValues) under its renamed
// compiled-form name foundation.ContentPadding; B.q0_2, as which padding is made, implements it.
package foundation;

public interface ContentPadding extends B.p0_2 {
}
