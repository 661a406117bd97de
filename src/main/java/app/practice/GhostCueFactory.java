/*
 * Builds ghost-finger cues from keyboard key anchors. Each builder takes a start point from a
 * key's center and size and an end point clamped a padding margin inside the keyboard's extent. It
 * stretches a base duration through durationFor and sends the two-point path through create, which
 * thins near-duplicate points. buildForChar maps a character to a key and chooses which builder to
 * call.
 */
package app.practice;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Cue builders for the ghost finger. Each builder turns key anchors into a
 * [GhostCue], or null when the path collapses.
 */

public final class GhostCueFactory {
    public static final GhostCueFactory instance = new GhostCueFactory();

    /* ── Directional hints ─────────────────────────────────────────────────── */

    // Unit direction vectors per slot index: 1..4 are the diagonals (up-left,
    // up-right, down-left, down-right), 5..8 are left, right, up, down; 0 is the
    // center. The diagonals use sqrt(2)/2.
    public static final float[] dirX = {0f, -0.70710677f, 0.70710677f, -0.70710677f, 0.70710677f, -1f, 1f, 0f, 0f};
    public static final float[] dirY = {0f, -0.70710677f, -0.70710677f, 0.70710677f, 0.70710677f, 0f, 0f, -1f, 1f};

    // Drops points within 0.5 of the last kept point on both axes; null when
    // fewer than two points remain.
    public static GhostCue create(
            List<GhostPoint> points,
            long durationMs,
            float speed,
            List<GhostPoint> guides,
            Integer hole) {
        // Each point is compared with the last kept point, not its raw predecessor, so small steps
        // are thinned cumulatively: (0,0), (0.4,0.3), (0.8,0.6) keeps only (0,0) and (0.8,0.6).
        ArrayList<GhostPoint> kept = new ArrayList<>(points.size());
        for (GhostPoint point : points) {
            GhostPoint last = (GhostPoint) CollectionsKt.lastOrNull(kept);
            if (last != null
                    && !(Math.abs(last.x - point.x) > 0.5f)
                    && !(Math.abs(last.y - point.y) > 0.5f)) {
                continue;
            }
            kept.add(point);
        }
        // Kept neighbours differ by more than 0.5 on some axis, so a surviving path always has
        // positive length when it reaches GhostCue.
        if (kept.size() < 2)
            return null;
        return new GhostCue(kept, durationMs, speed, guides, hole);
    }

    // Bit 0x10 of defaults replaces the guides with an empty list, bit 0x20 drops the hole.
    public static GhostCue createWithDefaults(
            GhostCueFactory factory,
            List<GhostPoint> points,
            long durationMs,
            float speed,
            ArrayList<GhostPoint> guides,
            Integer hole,
            int defaults) {
        // The builders pass 16, so their null guides are replaced by an empty list while the hole
        // is kept.
        List guideList = (defaults & 0x10) != 0 ? CollectionsKt.emptyList() : guides;
        Integer holeOrNull = (defaults & 0x20) != 0 ? null : hole;
        return create(points, durationMs, speed, guideList, holeOrNull);
    }

    /* ── Geometry helpers ──────────────────────────────────────────────────── */

    // Lowest key bottom (centerY + height / 2) over all anchors.
    public static float rightmostEdge(ArrayList<GhostKeyAnchor> anchors) {
        // Callers use the result as the keyboard's bottom limit; an empty list throws
        // NoSuchElementException.
        Iterator<GhostKeyAnchor> it = anchors.iterator();
        if (!it.hasNext())
            throw new NoSuchElementException();
        GhostKeyAnchor first = it.next();
        float right = first.centerY + first.height / 2f;
        while (it.hasNext()) {
            GhostKeyAnchor e = it.next();
            right = Math.max(right, e.centerY + e.height / 2f);
        }
        return right;
    }

    // Margin from pad edge: 30% of the key's smaller side, clamped to
    // [10, 20] × padScale.
    public static float paddingFor(GhostKeyAnchor key, float padScale) {
        // A 50 by 40 key at padScale 1 gives 12, inside [10, 20]; a 100 by 80 key gives 24, capped
        // at 20.
        float margin = Math.min(key.width, key.height) * 0.3f;
        return RangesKt.coerceIn(margin,
                10f * padScale,
                padScale * 20f);
    }

    // Stretches a base duration by 1 / 0.8, rounded and clamped to 350..600 ms.
    public static long durationFor(long baseMs) {
        // 400 ms becomes 500; 220 becomes 275 and is raised to 350; 500 becomes 625 and is capped
        // at 600, so GhostCue's 350..600 check always passes.
        return RangesKt.coerceIn(
                MathKt.roundToLong(baseMs / 0.8f),
                350L,
                600L
        );
    }

    // Median width of the letter keys, or null when there are none.
    public static Float medianSize(ArrayList<GhostKeyAnchor> anchors) {
        ArrayList<GhostKeyAnchor> letterKeys = new ArrayList<>();
        for (GhostKeyAnchor a : anchors) {
            if (a.letter != null)
                letterKeys.add(a);
        }
        ArrayList<Float> keyWidths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(letterKeys, 10));
        for (GhostKeyAnchor a : letterKeys) {
            keyWidths.add(a.width);
        }
        List<Float> widths = CollectionsKt.sorted(keyWidths);
        // With an even count the upper middle is taken: sorted widths [40, 42, 44, 46] give 44.
        return widths.isEmpty() ? null : widths.get(widths.size() / 2);
    }

    public final GhostCue buildSideCue(
            int hole,
            ArrayList<GhostKeyAnchor> anchors,
            float padScale,
            float stepFraction,
            long baseDuration) {
        // Only the first backspace anchor is used; without one there is no side cue.
        GhostKeyAnchor backspace = null;
        for (GhostKeyAnchor a : anchors) {
            if (a.isBackspace) {
                backspace = a;
                break;
            }
        }
        if (backspace == null)
            return null;
        float pad = paddingFor(backspace, padScale);
        // The path runs left from the backspace center by padScale × stepFraction but not past
        // pad. For example, centerX 300, padScale 2 and stepFraction 40 end at x 220. The padding
        // is also passed as speed, which GhostCue requires to be positive.
        return createWithDefaults(this,
                CollectionsKt.listOf(
                        new GhostPoint(backspace.centerX, backspace.centerY),
                        new GhostPoint(
                                Math.max(backspace.centerX - padScale * stepFraction, pad),
                                backspace.centerY)
                ),
                durationFor(baseDuration), pad, null, hole, 16);
    }

    public final GhostCue buildDirectional(
            int hole,
            GhostKeyAnchor key,
            int dir,
            ArrayList<GhostKeyAnchor> anchors,
            float padScale) {
        // dir must index dirX and dirY (0..8); dir 0 adds no offset, so unless clamping moves the
        // end point, both ends coincide and create returns null.
        float pad = paddingFor(key, padScale);
        float rawStartX = dirX[dir] * key.width * 0.75f + key.centerX;
        // Rightmost key edge (centerX + width / 2) over all anchors.
        Iterator<GhostKeyAnchor> it = anchors.iterator();
        if (!it.hasNext())
            throw new NoSuchElementException();
        GhostKeyAnchor first = it.next();
        float rightEdge = first.centerX + first.width / 2f;
        while (it.hasNext()) {
            GhostKeyAnchor other = it.next();
            rightEdge = Math.max(rightEdge, other.centerX + other.width / 2f);
        }
        float startX = Math.max(Math.min(rawStartX, rightEdge - pad), pad);
        // The end point sits 0.75 of the key size from its center and is clamped by max(min(v,
        // limit), pad), so pad wins when the limit is smaller. Direction 7 on a key at y 30 with
        // height 40 gives y 0, which is raised to pad.
        float startY = Math.max(Math.min(dirY[dir] * key.height * 0.75f + key.centerY, rightmostEdge(anchors) - pad), pad);
        return createWithDefaults(this,
                CollectionsKt.listOf(
                        new GhostPoint(key.centerX, key.centerY),
                        new GhostPoint(startX, startY)
                ),
                durationFor(220L), pad, null, hole, 16);
    }

    public final GhostCue buildHorizontal(
            int hole,
            GhostKeyAnchor key,
            ArrayList<GhostKeyAnchor> anchors,
            float padScale) {
        float pad = paddingFor(key, padScale);
        // The stroke starts 0.35 of the key height above the center, clamped the same way, and
        // moves down onto the center; a key at y 100 with height 40 starts at y 86.
        float topY = Math.max(
                Math.min(key.centerY - key.height * 0.35f, rightmostEdge(anchors) - pad),
                pad);
        return createWithDefaults(this,
                CollectionsKt.listOf(
                        new GhostPoint(key.centerX, topY),
                        new GhostPoint(key.centerX, key.centerY)
                ),
                durationFor(200L), pad, null, hole, 16);
    }

    // Resolve a character to the key that holds it and build the matching cue.
    public final GhostCue buildForChar(
            int hole,
            ArrayList<GhostKeyAnchor> anchors,
            float padScale,
            char ch) {
        // Starting the search at 1 skips the center char; a match at index 1..8 becomes the
        // direction, and a later match falls through.
        for (GhostKeyAnchor key : anchors) {
            int index = StringsKt.indexOf(key.slotChars, ch, 1, false);
            if (1 <= index && index < 9) {
                return buildDirectional(hole, key, index, anchors, padScale);
            }
        }
        // A match on a key's center slot or its letter gets the downward stroke onto that key.
        GhostKeyAnchor bottomRow = null;
        for (GhostKeyAnchor a : anchors) {
            Character center = StringsKt.firstOrNull(a.slotChars);
            if ((center != null && center == ch) || (a.letter != null && a.letter == ch)) {
                bottomRow = a;
                break;
            }
        }
        if (bottomRow != null) {
            return instance.buildHorizontal(hole, bottomRow, anchors, padScale);
        }
        // Check number row.
        GhostKeyAnchor numberRow = null;
        // A top-row digit gets an upward cue (direction 7); any other char gets no cue.
        for (GhostKeyAnchor a : anchors) {
            if (a.topDigit != null && a.topDigit == ch) {
                numberRow = a;
                break;
            }
        }
        return numberRow != null
                ? instance.buildDirectional(hole, numberRow, 7, anchors, padScale)
                : null;
    }
}
