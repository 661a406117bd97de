// Stand-in for Jetpack Compose's SemanticsPropertyKey (androidx.compose.ui.semantics.SemanticsPropertyKey) under its
// shortened compiled-form name C0.B_2: a named key of a semantics configuration, typed by its value.
package C0;

public final class B_2<T> {
    public final String a;

    public B_2(String name) {
        this.a = name;
    }

    @Override
    public String toString() {
        return "SemanticsPropertyKey: " + a;
    }
}
