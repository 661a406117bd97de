// Stand-in for Jetpack Compose ui-graphics' RectangleShapeKt (androidx.compose.ui.graphics.RectangleShape) under its
// renamed compiled-form name colorspace.J_2: a is RectangleShape.
package colorspace;

public final class J_2 {
    public static final androidx.compose.ui.graphics.RectangleShape a = androidx.compose.ui.graphics.RectangleShape.INSTANCE;

    private J_2() {
    }
}
