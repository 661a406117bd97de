// Stand-in for Jetpack Compose's Outline (androidx.compose.ui.graphics.Outline) under the compiled form's name
// colorspace.Outline: what a shape gives for a size. Nothing draws here, so it carries nothing.
package colorspace;

public abstract class Outline {
}
