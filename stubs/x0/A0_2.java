// Stand-in for Jetpack Compose's SemanticsNodeWithAdjustedBounds (androidx.compose.ui.platform) under its shortened
// compiled-form name x0.A0_2: the semantics node (a) and its bounds on screen (b).
package x0;

public final class A0_2 {
    public final C0.r_2 a;
    public final android.graphics.Rect b;

    public A0_2(C0.r_2 node, android.graphics.Rect bounds) {
        this.a = node;
        this.b = bounds;
    }
}
