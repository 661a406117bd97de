// Stand-in for Jetpack Compose's MeasureScope (androidx.compose.ui.layout.MeasureScope) under the compiled form's
// name layout.MeasuringScope: roundToPx(dp) and layout(width, height, alignmentLines, placementBlock) are u0.H_2's
// u0 and Y.
package layout;

public interface MeasuringScope extends u0.H_2 {
    default int roundToPx(float dp) {
        return u0(dp);
    }

    default u0.G_2 layout(int width, int height, java.util.Map<?, ?> alignmentLines,
            kotlin.jvm.functions.Function1<?, ?> placementBlock) {
        return Y(width, height, (java.util.Map) alignmentLines, placementBlock);
    }
}
