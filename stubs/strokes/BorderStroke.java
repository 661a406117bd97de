// Stand-in for Jetpack Compose's BorderStroke (androidx.compose.foundation.BorderStroke) under its renamed
// compiled-form name strokes.BorderStroke; the real-name BorderStroke implements it.
package strokes;

public interface BorderStroke {
}
