// Stand-in for Jetpack Compose's TtsAnnotation (androidx.compose.ui.text.TtsAnnotation) under the compiled form's name
// app.compose.text.annotated.Manifest: an annotation that says how a range is spoken.
package app.compose.text.annotated;

public interface Manifest {
}
