// Stand-in for Jetpack Compose's MeasureResult (androidx.compose.ui.layout.MeasureResult) under its shortened
// compiled-form name u0.G_2: the measured width and height (a, b) and the block that places the children (c).
package u0;

public final class G_2 {
    public final int a;
    public final int b;
    public final kotlin.jvm.functions.Function1<?, ?> c;

    public G_2(int width, int height, kotlin.jvm.functions.Function1<?, ?> placementBlock) {
        this.a = width;
        this.b = height;
        this.c = placementBlock;
    }
}
