// Stand-in for Jetpack Compose's MeasureScope (androidx.compose.ui.layout.MeasureScope) under its shortened
// compiled-form name u0.H_2: u0(dp) is Dp.roundToPx(); Y(width, height, alignmentLines, placementBlock) is
// layout(...), the result keeping the size and the placement block (nothing lays out here, so the block is not run).
package u0;

public interface H_2 {
    /** isLookingAhead: no lookahead pass here. */
    default boolean S() {
        return false;
    }

    /** Dp.roundToPx() */
    int u0(float dp);

    /** layout(width, height, alignmentLines, placementBlock) */
    default G_2 Y(int width, int height, java.util.Map<Object, Object> alignmentLines,
            kotlin.jvm.functions.Function1<?, ?> placementBlock) {
        return new G_2(width, height, placementBlock);
    }
}
