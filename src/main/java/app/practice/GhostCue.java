package app.practice;

import ai.onnxruntime.b_2;
import d4.i_2;
import kotlin.collections.ArraysKt;

import java.util.ArrayList;
import java.util.List;

/**
 * A ghost cue: a path of at least two points with its cumulative lengths, a
 * duration of 350..600 ms, a positive speed, guide points and the unit
 * directions at its start and end. An optional hole must lie in 1..9.
 */

public final class GhostCue {
    public final ArrayList<GhostPoint> path;
    public final long durationMs;
    public final float speed;
    public final List<GhostPoint> guides;

    // Cumulative path length up to each point.
    public final float[] segmentLengths;

    /**
     * The path list is stored as given, not copied. Fields are set before the checks, but a failed
     * check throws, so no instance is returned.
     */
    public GhostCue(ArrayList<GhostPoint> path, long durationMs, float speed, List<GhostPoint> guides, Integer hole) {
        this.path = path;
        this.durationMs = durationMs;
        this.speed = speed;
        this.guides = guides;

        if (path.size() < 2)
            throw new IllegalArgumentException("a cue needs a path");
        if (!(350L <= durationMs && durationMs <= 600L))
            throw new IllegalArgumentException("Failed requirement.");
        // Positive infinity passes speed > 0f, so the isInfinite test is what rejects it.
        if (!(speed > 0f && !Float.isInfinite(speed) && !Float.isNaN(speed)))
            throw new IllegalArgumentException("Failed requirement.");
        if (hole != null && !new i_2(1, 9, 1).l(hole))
            throw new IllegalArgumentException("no Gesture Lab hole " + hole);

        // lengths[0] stays 0; e.g. points (0,0), (3,4), (3,10) give 0, 5, 11.
        float[] lengths = new float[path.size()];
        for (int i = 1, n = path.size(); i < n; i++) {
            GhostPoint from = path.get(i - 1), to = path.get(i);
            float dx = to.x - from.x, dy = to.y - from.y;
            lengths[i] = lengths[i - 1] + (float) Math.sqrt((double) (dx * dx + dy * dy));
        }
        this.segmentLengths = lengths;
        if (!(ArraysKt.last(segmentLengths) > 0f))
            throw new IllegalArgumentException("a cue must move");
        this.endDirection = Companion.unitDirection((GhostPoint) b_2.e(2, path), (GhostPoint) b_2.e(1, path));
        // path.get(1) exists because the size check above guarantees two points.
        this.startDirection = Companion.unitDirection(path.get(0), path.get(1));
    }

    /** Unit direction of the last segment. */
    public final GhostPoint endDirection;

    /** Unit direction of the first segment. */
    public final GhostPoint startDirection;

    public static final class Companion {
        /** Unit direction from one point to another; (0,-1) when the same point. */
        public static GhostPoint unitDirection(GhostPoint from, GhostPoint to) {
            float dx = to.x - from.x, dy = to.y - from.y;
            float length = (float) Math.sqrt((double) (dx * dx + dy * dy));
            // The length guard avoids dividing by zero, which would give NaN; e.g. (0,0) to (3,4)
            // gives (0.6, 0.8).
            return length > 0f
                    ? new GhostPoint((to.x - from.x) / length, (to.y - from.y) / length)
                    : new GhostPoint(0f, -1f);
        }
    }
}
