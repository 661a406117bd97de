package A2;

/**
 * Stands in for several libraries' top-level functions that the code calls under one shortened class:
 * kotlin's `to` (I), Compose's IntOffset and TextRange packing (a, f), TextUtils.join (o), an inset rect (g)
 * and the android.graphics.Matrix to 4x4 float array conversion (D); and Compose's Updater.set (B); and the reorderable
 * library's ReorderableItem (b).
 */
public final class l_2 {
    private l_2() {}

    /** a to b: the pair of the two values. */
    public static <A, B> J3.g_2<A, B> I(A first, B second) {
        return new J3.g_2<>(first, second);
    }

    /** IntOffset(x, y): x in the high 32 bits, y in the low 32 bits. */
    public static long a(int x, int y) {
        return ((long) x << 32) | (y & 0xFFFFFFFFL);
    }

    /** TextRange(start, end): start in the high 32 bits, end in the low 32 bits. */
    public static long f(int start, int end) {
        if (start < 0 || end < 0) {
            throw new IllegalArgumentException("start and end cannot be negative. [start: " + start + ", end: " + end + ']');
        }
        return a(start, end);
    }

    /** The items joined by the delimiter, as TextUtils.join does. */
    public static String o(CharSequence delimiter, Iterable<?> items) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) sb.append(delimiter);
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }

    /** Sets rect to the box left, top, right, bottom, inset by inset on every side. */
    public static void g(android.graphics.RectF rect, float left, float top, float right, float bottom, float inset) {
        rect.set(left + inset, top + inset, right - inset, bottom - inset);
    }

    /** Writes the 3x3 android matrix into the 4x4 column-major float array. */
    public static void D(android.graphics.Matrix matrix, float[] out) {
        float[] v = new float[9];
        matrix.getValues(v);
        out[0] = v[android.graphics.Matrix.MSCALE_X];
        out[1] = v[android.graphics.Matrix.MSKEW_Y];
        out[2] = 0f;
        out[3] = v[android.graphics.Matrix.MPERSP_0];
        out[4] = v[android.graphics.Matrix.MSKEW_X];
        out[5] = v[android.graphics.Matrix.MSCALE_Y];
        out[6] = 0f;
        out[7] = v[android.graphics.Matrix.MPERSP_1];
        out[8] = 0f;
        out[9] = 0f;
        out[10] = 1f;
        out[11] = 0f;
        out[12] = v[android.graphics.Matrix.MTRANS_X];
        out[13] = v[android.graphics.Matrix.MTRANS_Y];
        out[14] = 0f;
        out[15] = v[android.graphics.Matrix.MPERSP_2];
    }

    // Compose members: added by the Compose stand-in

    /** Compose's Updater.set(value, block): runs block on the node of the current node group with value. */
    @SuppressWarnings("unchecked")
    public static <T, V> void B(androidx.compose.runtime.Composer composer,
            kotlin.jvm.functions.Function2<? super T, ? super V, kotlin.Unit> block, V value) {
        composer.apply(value, (kotlin.jvm.functions.Function2<T, V, kotlin.Unit>) block);
    }

    /** ReorderableItem(state, key) { isDragging -> content } in the lazy item scope: content learns whether it is dragged. */
    public static void b(C.c_2 scope, org.burnoutcrew.reorderable.ReorderableLazyListState state, Object key,
                         kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> content) {
        org.burnoutcrew.reorderable.ReorderableKt.ReorderableItem(scope, state, key, androidx.compose.ui.Modifier.Companion, null, true,
                (box, dragging) -> content.invoke(dragging));
    }
}
