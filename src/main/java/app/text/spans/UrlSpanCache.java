package app.text.spans;

import java.util.WeakHashMap;

/**
 * The URLSpans that SpannedTextBuilder made, by their UrlAnnotation: equal annotations reuse one span while the
 * annotation is still held elsewhere.
 */
public final class UrlSpanCache {
    public final WeakHashMap<Object, Object> urlSpans = new WeakHashMap<>();
}
