// Stand-in for Jetpack Compose's UrlAnnotation (androidx.compose.ui.text.UrlAnnotation) under the compiled form's name
// app.compose.text.annotated.UrlAnnotation: the range is a link to url.
package app.compose.text.annotated;

public final class UrlAnnotation {
    public final String url;

    public UrlAnnotation(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UrlAnnotation && ((UrlAnnotation) other).url.equals(url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
