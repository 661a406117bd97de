// Stand-in for Jetpack Compose's SemanticsPropertyReceiver (androidx.compose.ui.semantics.SemanticsPropertyReceiver)
// under its shortened compiled-form name C0.C_2; the real-name receiver implements it.
package C0;

public interface C_2 {
    /** set(key, value): a semantics property by its key (C0.v_2) */
    void d(Object key, Object value);
}
