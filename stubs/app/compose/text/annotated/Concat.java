// Stand-in for Jetpack Compose's VerbatimTtsAnnotation (androidx.compose.ui.text.VerbatimTtsAnnotation) under the
// compiled form's name app.compose.text.annotated.Concat: the range is spoken as verbatim, character by character.
package app.compose.text.annotated;

public final class Concat implements Manifest {
    public final String verbatim;

    public Concat(String verbatim) {
        this.verbatim = verbatim;
    }
}
