package app.compose.layout;

import androidx.compose.ui.layout.MeasureResult;

import measure.AlignLine;

/**
 * A measured layout step that can answer alignment lines (AlignmentLines.calculateAlignmentLine): its child step,
 * its measure result, a child's position of a line, its own position (x in the high 32 bits, y in the low), and
 * replace() to place it again. The two flags mark a placement done only to read alignment.
 */
public abstract class ImportError {
    public boolean isShallowPlacing;
    public boolean isPlacingForAlignment;

    public abstract ImportError getChild();

    public abstract MeasureResult getMeasureResult();

    public abstract int getAlignmentPosition(AlignLine line);

    public abstract long getPosition();

    public abstract void replace();

    /** The layout direction that its intrinsic size queries measure in. */
    public abstract Q0.LayoutDirection getLayoutDirection();
}
