// Stand-in for the boxed form of Jetpack Compose's Role (androidx.compose.ui.semantics.Role) as a semantics value:
// its number (a), compared with C0.i_2.a.
package C0;

public final class RoleValue {
    public final int a;

    public RoleValue(int value) {
        this.a = value;
    }
}
