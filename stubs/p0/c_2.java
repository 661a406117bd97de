package p0;

/**
 * Stands in for several libraries' top-level functions that the code calls under one shortened class:
 * kotlinx.coroutines' launch (O) and asStateFlow (l), kotlin's Array.copyInto (s, u) and fill (F, C).
 */
public final class c_2 {
    private c_2() {}

    /** scope.launch(context, block) with the defaults of the bits of mask (1 context, 2 start). */
    public static kotlinx.coroutines.Job O(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
                                           kotlin.jvm.functions.Function2 block, int mask) {
        if ((mask & 1) != 0 || context == null) context = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
        return kotlinx.coroutines.BuildersKt.launch(scope, context, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
    }

    /** launch for a Kotlin class that implements a suspend function type (which Kotlin does not take as a Function2). */
    public static kotlinx.coroutines.Job O(kotlinx.coroutines.CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
                                           Object block, int mask) {
        return O(scope, context, (kotlin.jvm.functions.Function2) block, mask);
    }

    /** src.copyInto(dest, destinationOffset, startIndex, endIndex). */
    public static Object[] s(Object[] src, Object[] dest, int destinationOffset, int startIndex, int endIndex) {
        System.arraycopy(src, startIndex, dest, destinationOffset, endIndex - startIndex);
        return dest;
    }

    /** src.copyInto(dest, destinationOffset, endIndex = end) from index 0 (mask 6 leaves offset and start at 0). */
    public static Object[] u(Object[] src, Object[] dest, int destinationOffset, int endIndex, int mask) {
        if ((mask & 2) != 0) destinationOffset = 0;
        System.arraycopy(src, 0, dest, destinationOffset, endIndex);
        return dest;
    }

    /** fill(null): clears every slot. */
    public static void F(Object[] array) {
        java.util.Arrays.fill(array, null);
    }

    /** fill(0): wipes every byte. */
    public static void C(byte[] array) {
        java.util.Arrays.fill(array, (byte) 0);
    }

    /** flow.asStateFlow(): a read-only view of the state flow. */
    public static <T> l4.q_2<T> l(kotlinx.coroutines.flow.StateFlow<T> flow) {
        return new l4.q_2<>(flow);
    }

    // Compose members: added by the Compose stand-in

    /** activity-compose's BackHandler(onBack). */
    public static void a(kotlin.jvm.functions.Function0 onBack, androidx.compose.runtime.Composer composer, int changed) {
        androidx.activity.compose.BackHandlerKt.BackHandler(true, () -> {
            onBack.invoke();
            return kotlin.Unit.INSTANCE;
        });
    }

    /** Compose's Spacer(modifier). */
    public static void b(androidx.compose.runtime.Composer composer, androidx.compose.ui.e_2 modifier) {
        androidx.compose.foundation.layout.LayoutsKt.Spacer((androidx.compose.ui.Modifier) modifier);
    }
    /** The colour a tapped suggestion chip is highlighted in over the strip's [background]: the theme's colour when given, else the background. */
    public static int d(int background, Integer themeColor) {
        return themeColor != null ? themeColor : background;
    }
}
