// Stand-in for Jetpack Compose's ImageBitmap (androidx.compose.ui.graphics.ImageBitmap) under its shortened
// compiled-form name h0.d_2: the real-name ImageBitmap extends it.
package h0;

public abstract class d_2 {
}
