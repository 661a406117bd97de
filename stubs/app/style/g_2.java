// Stand-in for Jetpack Compose's PathNode (androidx.compose.ui.graphics.vector.PathNode) under its renamed
// compiled-form name app.style.g_2; the real-name PathNode implements it.
package app.style;

public interface g_2 {
}
