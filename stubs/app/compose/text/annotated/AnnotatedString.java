// Stand-in for Jetpack Compose's AnnotatedString (androidx.compose.ui.text.AnnotatedString) in the compiled form's
// field form, under the name app.compose.text.annotated.AnnotatedString: the text, its span styles and its other
// annotations (TTS and URL), each a Range of an item over [start, end).
package app.compose.text.annotated;

import java.util.List;

public final class AnnotatedString {
    public final String text;
    public final List<Range<SpanStyle>> spanStyles;
    public final List<Range<?>> annotations;

    public AnnotatedString(String text, List<Range<SpanStyle>> spanStyles, List<Range<?>> annotations) {
        this.text = text;
        this.spanStyles = spanStyles;
        this.annotations = annotations;
    }

    public static final class Range<T> {
        public final T item;
        public final int start;
        public final int end;

        public Range(T item, int start, int end) {
            this.item = item;
            this.start = start;
            this.end = end;
        }
    }
}
