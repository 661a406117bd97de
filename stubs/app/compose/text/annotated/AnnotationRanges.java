// Stand-in for Jetpack Compose's AnnotatedStringKt.intersect (androidx.compose.ui.text) under the compiled form's name
// app.compose.text.annotated.AnnotationRanges: whether the range [rStart, rEnd) meets [lStart, lEnd), an empty range
// meeting the range that holds it.
package app.compose.text.annotated;

public final class AnnotationRanges {
    private AnnotationRanges() {
    }

    public static boolean intersects(int lStart, int lEnd, int rStart, int rEnd) {
        return Math.max(lStart, rStart) < Math.min(lEnd, rEnd)
                || contains(lStart, lEnd, rStart, rEnd) || contains(rStart, rEnd, lStart, lEnd);
    }

    private static boolean contains(int baseStart, int baseEnd, int targetStart, int targetEnd) {
        return baseStart <= targetStart && targetEnd <= baseEnd
                && (baseEnd != targetEnd || (targetStart == targetEnd) == (baseStart == baseEnd));
    }
}
