package app.compose.layout;

import java.util.Map;

import measure.AlignLine;

/**
 * A node's alignment lines, as its {@link AlignmentLinesOwner} reports them. Subclasses say how a coordinator's
 * position moves into its parent, which lines its measure result holds and where one line lies
 * ({@link NodeAlignmentLines} hands each hook to the coordinator).
 */
public abstract class AiModelUiModel {
    public final AlignmentLinesOwner owner;

    public AiModelUiModel(AlignmentLinesOwner owner) {
        this.owner = owner;
    }

    /** The packed offset {@code offset} of {@code coordinator} in its parent's coordinates. */
    public abstract long measureNode(androidx.compose.ui.node.p_2 coordinator, long offset);

    /** The lines that {@code coordinator}'s measure result holds, with their positions. */
    public abstract Map<AlignLine, Integer> getAlignmentLines(androidx.compose.ui.node.p_2 coordinator);

    /** Where {@code line} lies in {@code coordinator}, or Integer.MIN_VALUE when it does not define it. */
    public abstract int queryAlignmentLine(androidx.compose.ui.node.p_2 coordinator, AlignLine line);
}
