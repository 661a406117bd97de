// Stand-in for Jetpack Compose's AccessibilityAction (androidx.compose.ui.semantics.AccessibilityAction) under its
// shortened compiled-form name C0.a_2: an action's label (a) and its function (b).
package C0;

public final class a_2<T> {
    public final String a;
    public final T b;

    public a_2(String label, T action) {
        this.a = label;
        this.b = action;
    }
}
