package C3;

/**
 * Stands in for several libraries' top-level functions that the code calls under one shortened class:
 * kotlin's lazy (x, and w with a thread-safety mode), androidx.lifecycle's lifecycleScope (n) and Compose's
 * Offset packing (a).
 */
public final class b_2 {
    private b_2() {}

    /** lazy(initializer), synchronized. */
    public static <T> kotlin.Lazy<T> x(kotlin.jvm.functions.Function0<? extends T> initializer) {
        return kotlin.LazyKt.lazy(initializer);
    }

    /** lazy(mode, initializer). */
    public static <T> kotlin.Lazy<T> w(kotlin.LazyThreadSafetyMode mode, kotlin.jvm.functions.Function0<? extends T> initializer) {
        return kotlin.LazyKt.lazy(mode, initializer);
    }

    private static final java.util.Map<Object, n4.f_2> scopes = new java.util.WeakHashMap<>();

    /** owner.lifecycleScope: one scope per owner, a supervisor job on the main thread. */
    public static n4.f_2 n(Object owner) {
        synchronized (scopes) {
            n4.f_2 scope = scopes.get(owner);
            if (scope == null) {
                scope = new n4.f_2(kotlinx.coroutines.SupervisorKt.SupervisorJob(null)
                        .plus(kotlinx.coroutines.Dispatchers.getMain().getImmediate()));
                scopes.put(owner, scope);
            }
            return scope;
        }
    }

    /** Offset(x, y): the float bits of x in the high 32 bits, of y in the low 32 bits. */
    public static long a(float x, float y) {
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xFFFFFFFFL);
    }

    // Compose members: added by the Compose stand-in
}
