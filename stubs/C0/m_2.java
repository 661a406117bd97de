// Stand-in for Jetpack Compose's SemanticsConfigurationKt (androidx.compose.ui.semantics) under its shortened
// compiled-form name C0.m_2: getOrNull (a).
package C0;

public final class m_2 {
    private m_2() {}

    /** config.getOrNull(key) */
    @SuppressWarnings("unchecked")
    public static <T> T a(l_2 config, B_2<T> key) {
        return (T) config.e.get(key);
    }
}
