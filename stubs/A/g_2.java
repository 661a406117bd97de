package A;

/**
 * Stands in for several libraries' functions that the code calls under one shortened class:
 * a reflection check that a method returns a class (l).
 */
public final class g_2 {
    private g_2() {}

    /** Whether the method's return type is the class. */
    public static boolean l(java.lang.reflect.Method method, kotlin.reflect.KClass<?> type) {
        return method.getReturnType().equals(kotlin.jvm.JvmClassMappingKt.getJavaClass(type));
    }

    // Compose members: added by the Compose stand-in

    /** Compose's Modifier.border(width, color, shape): width in dp, the colour packed into a long. */
    public static androidx.compose.ui.Modifier g(androidx.compose.ui.e_2 modifier, float width, long color,
            androidx.compose.ui.graphics.Shape shape) {
        return ComposeMembers.border(modifier, width, color, shape);
    }
}
