/*
 * Scores a resampled trace against a packed word template and returns the highest score over the
 * template's variants, where higher means a better match. The constructor precomputes the two
 * Gaussian denominators and a normalized per-sample weight profile. For each variant, score
 * dequantizes the shape into the shared scratch buffer and then combines several terms: a shape
 * term, a weighted location term, frequency, path length, endpoint, corner and direction terms.
 * Because scratch is reused on every variant and every call, one instance must not score from two
 * threads at once. extent and templateCornerIndices read only the first sampleCount points of
 * whatever array they are given.
 */
package app.lorritec.swipe;

import kotlin.collections.CollectionsKt;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;

/**
 * Scores a sampled trace against every variant of a template and keeps the best score.
 */
public final class TraceScorer {

    public final GeometricEngineConfig config;
    public final int sampleCount;
    /**
     * Denominator of the shape term: 2·shapeSigma².
     */
    public final float spatialSqX;
    /**
     * Denominator of the location term: 2·locationSigma².
     */
    public final float spatialSqY;
    // α weights (sum to 1), heaviest at both ends of the word.
    public final float[] weights;
    /** Reusable decode buffer: sampleCount×2 floats, sized at construction. */
    public final float[] scratch;

    public TraceScorer(GeometricEngineConfig config) {
        this.config = config;
        this.sampleCount = config.resamplePoints;
        this.spatialSqX = 2f * config.shapeSigma * config.shapeSigma;
        this.spatialSqY = 2f * config.locationSigma * config.locationSigma;
        // The check runs after the fields are set; it must pass before the weights are built,
        // since mid would be zero for a single point.
        if (sampleCount < 2) throw new IllegalArgumentException("alpha needs N >= 2, was " + sampleCount);
        float[] w = new float[sampleCount];
        // Each weight is 1 plus the distance from the middle as a fraction of mid, then
        // normalized. For N=5, mid=2 gives raw 2, 1.5, 1, 1.5, 2, which sum to 8 and become 0.25,
        // 0.1875, 0.125, 0.1875, 0.25.
        float mid = (sampleCount - 1) / 2f;
        float sum = 0f;
        for (int i = 0; i < sampleCount; i++) {
            float d = mid > 0f ? Math.abs(i - mid) / mid : 0f;
            w[i] = 1f + d;
            sum += w[i];
        }
        for (int i = 0; i < sampleCount; i++) w[i] /= sum;
        weights = w;
        // Holds one variant at a time, as interleaved x/y.
        scratch = new float[sampleCount * 2];
    }

    /**
     * max(width, height) of the bounding box of the points shifted by (-cx, -cy).
     */
    public final float extent(float cx, float[] pts, float cy) {
        // Starting from the infinities lets the first point set both bounds; with at least two
        // points the result is finite.
        float xmin = Float.POSITIVE_INFINITY, xmax = Float.NEGATIVE_INFINITY;
        float ymin = Float.POSITIVE_INFINITY, ymax = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < sampleCount; i++) {
            float px = pts[i * 2] - cx;
            float py = pts[i * 2 + 1] - cy;
            if (px < xmin) xmin = px;
            if (px > xmax) xmax = px;
            if (py < ymin) ymin = py;
            if (py > ymax) ymax = py;
        }
        float w = xmax - xmin, h = ymax - ymin;
        // Returns the larger side, so dividing by it scales both axes equally and keeps the aspect
        // ratio of the shape.
        return w > h ? w : h;
    }

    /**
     * Scores every template variant; returns the best score.
     */
    public final float score(
            TraceSample trace,
            Template template,
            KeyboardLayout layout,
            int frequencyIndex
    ) {
        float best = Float.NEGATIVE_INFINITY;
        for (int v = 0; v < template.variantCount; v++) {
            // dequantize variant v into 0..1
            int variantFloats = template.points.length / (template.variantCount * 2) * 2;
            int offset = v * variantFloats;
            for (int i = 0; i < variantFloats; i++) {
                // The mask reads the short as unsigned; a negative short becomes a value above
                // 32767 and is clamped to 1.0.
                int qv = template.points[offset + i] & 0xffff;
                if (qv > 32767) qv = 32767;
                scratch[i] = qv / (float) 32767;
            }

            // Centroids of the trace (a) and the template variant (b).
            float ax = 0f, ay = 0f, bx = 0f, by = 0f;
            for (int i = 0; i < sampleCount; i++) {
                ax += trace.coords[i * 2];
                ay += trace.coords[i * 2 + 1];
                bx += scratch[i * 2];
                by += scratch[i * 2 + 1];
            }
            ax /= sampleCount;
            ay /= sampleCount;
            bx /= sampleCount;
            by /= sampleCount;
            // The floor stops a tap or a very short shape from dividing by a near-zero extent,
            // which would blow up the shape distance.
            float floorKw = config.minShapeScaleKw * layout.meanKeyWidth;
            float scaleA = Math.max(extent(ax, trace.coords, ay), floorKw);
            float scaleB = Math.max(extent(bx, scratch, by), floorKw);
            float shapeDist = 0f;
            for (int i = 0; i < sampleCount; i++) {
                // Both shapes are centred and scaled to unit extent, so shapeDist compares form
                // only, not position or size.
                float dx = (trace.coords[i * 2] - ax) / scaleA - (scratch[i * 2] - bx) / scaleB;
                float dy = (trace.coords[i * 2 + 1] - ay) / scaleA - (scratch[i * 2 + 1] - by) / scaleB;
                shapeDist += (float) Math.sqrt(dx * dx + dy * dy);
            }
            shapeDist /= sampleCount;

            float tlen = template.pathLengths[v];
            // Short templates get a weaker shape term; a variant half as long as shapeWeightLength
            // scales it by 0.5.
            float lengthScale = RangesKt.coerceIn(tlen / config.shortWordShapeFloorKw, 0f, 1f);
            float loc = 0f;
            for (int i = 0; i < sampleCount; i++)
                loc += weights[i] * layout.normalizedDistance(
                        trace.coords[i * 2], trace.coords[i * 2 + 1],
                        scratch[i * 2], scratch[i * 2 + 1]);

            // Two Gaussian log-likelihood terms: shape scaled by lengthScale, plus the
            // end-weighted location distance.
            float value = -lengthScale * shapeDist * shapeDist / spatialSqX
                    - loc * loc / spatialSqY;
            // frequencyIndex 0 gives log 1 = 0, so there is no penalty; index 9 gives log 10 ≈
            // 2.30.
            float freqLogRank = (float) Math.log(frequencyIndex + 1.0);
            value -= config.frequencyWeight * freqLogRank;

            // path-length regularization
            if (!(tlen <= 0f)) {
                float plen = trace.totalLength;
                // For trace length 6, template length 4 and sigma 0.5: (1.5−1)/0.5 = 1, which
                // subtracts 1.
                float ratio = (plen / tlen - 1f) / config.lengthRatioSigma;
                value -= ratio * ratio;
            }

            // endpoint-neighborhood penalty
            float startDist = layout.normalizedDistance(
                    trace.coords[0], trace.coords[1], scratch[0], scratch[1]);
            float endDist = layout.normalizedDistance(
                    trace.coords[(sampleCount - 1) * 2], trace.coords[(sampleCount - 1) * 2 + 1],
                    scratch[(sampleCount - 1) * 2], scratch[(sampleCount - 1) * 2 + 1]);
            // Reshapes the end distance only when the overshoot scale is below 1 (a NaN scale also
            // enters). The offset is measured in key widths, with y also divided by the aspect.
            if (!(config.endOvershootCostScale >= 1f)) {
                float dxk = (trace.coords[(sampleCount - 1) * 2] - scratch[(sampleCount - 1) * 2]) / layout.meanKeyWidth;
                float dyk = (trace.coords[(sampleCount - 1) * 2 + 1] - scratch[(sampleCount - 1) * 2 + 1])
                        / layout.aspect / layout.meanKeyWidth;
                float rx = 0f, ry = 0f;
                // Walks backward to the last trace segment with nonzero length, which gives the
                // direction of travel at the end.
                for (int i = sampleCount - 1; i >= 1; i--) {
                    rx = trace.coords[i * 2] - trace.coords[(i - 1) * 2];
                    ry = (trace.coords[i * 2 + 1] - trace.coords[(i - 1) * 2 + 1]) / layout.aspect;
                    if (rx != 0f || ry != 0f) break;
                }
                float rlen = (float) Math.sqrt(rx * rx + ry * ry);
                if (!(rlen <= 0f)) {
                    // The projection of the end offset onto that direction; a positive value means
                    // the trace ran past the template end. Only that case scales the
                    // along-component, so overshooting costs less than stopping short.
                    float along = ry / rlen * dyk + rx / rlen * dxk;
                    if (!(along <= 0f)) {
                        // Clamped at zero because rounding can make the squared remainder slightly
                        // negative.
                        float perp = RangesKt.coerceAtLeast(dxk * dxk + dyk * dyk - along * along, 0f);
                        endDist = (float) Math.sqrt(perp + (along * config.endOvershootCostScale) * (along * config.endOvershootCostScale));
                    }
                }
            }
            // Hinge penalties: distances within the neighbour radius cost nothing, and any excess
            // is squared.
            float startPenalty = RangesKt.coerceAtLeast(startDist - config.startNeighborRadius, 0f);
            float endPenalty = RangesKt.coerceAtLeast(endDist - config.endNeighborRadius, 0f);
            value -= (startPenalty * startPenalty + endPenalty * endPenalty);

            // corner-anchor soft bonus
            if (trace.cornerIndices.length != 0) {
                int[] anchors = templateCornerIndices(scratch);
                if (anchors.length != 0) {
                    int hits = 0;
                    for (int a : anchors) {
                        for (int ti : trace.cornerIndices) {
                            // Tolerance is ±2 samples, and break counts each anchor at most once.
                            // Anchors {10, 30} with trace corners {12} give 1 hit, which earns
                            // half of cornerAnchorBonus.
                            if (ti >= a - 2 && ti <= a + 2) {
                                hits++;
                                break;
                            }
                        }
                    }
                    value += config.cornerAnchorBonus * hits / anchors.length;
                }
            }

            // direction-reversal penalty
            if (config.directionPenaltyWeight > 0f) {
                float dirPen = 0f;
                if (sampleCount >= 2) {
                    float reversal = 0f;
                    int count = 0;
                    for (int i = 0; i < sampleCount - 1; i++) {
                        float dax = trace.coords[(i + 1) * 2] - trace.coords[i * 2];
                        float day = trace.coords[(i + 1) * 2 + 1] - trace.coords[i * 2 + 1];
                        float dbx = scratch[(i + 1) * 2] - scratch[i * 2];
                        float dby = scratch[(i + 1) * 2 + 1] - scratch[i * 2 + 1];
                        float na2 = (float) Math.sqrt(dax * dax + day * day);
                        float nb2 = (float) Math.sqrt(dbx * dbx + dby * dby);
                        // Zero-length segments are skipped so they neither add to nor dilute the
                        // average.
                        if (na2 <= 0f || nb2 <= 0f) continue;
                        float cos = (dax * dbx + day * dby) / (na2 * nb2);
                        if (cos > 1f) cos = 1f;
                        if (cos < -1f) cos = -1f;
                        // 1−cos is 0 for the same direction and 2 for opposite. An average of 0.5
                        // with weight 2 gives 1, before the cap.
                        reversal += 1f - cos;
                        count++;
                    }
                    if (count != 0) {
                        float scaled = reversal / count * config.directionPenaltyWeight;
                        dirPen = scaled > config.directionPenaltyCap ? config.directionPenaltyCap : scaled;
                    }
                }
                value -= dirPen;
            }

            if (value > best) best = value;
        }
        return best;
    }

    /**
     * Interior indices where the path turns by at least the corner angle threshold.
     */
    private int[] templateCornerIndices(float[] coords) {
        // Fewer than three points leave no interior point to test.
        if (sampleCount < 3) return new int[0];
        double angleTh = Math.toRadians(config.cornerAngleThresholdDeg);
        ArrayList<Integer> turns = new ArrayList<>();
        for (int i = 1; i < sampleCount - 1; i++) {
            float ax = coords[i * 2] - coords[(i - 1) * 2];
            float ay = coords[i * 2 + 1] - coords[(i - 1) * 2 + 1];
            float bx = coords[(i + 1) * 2] - coords[i * 2];
            float by = coords[(i + 1) * 2 + 1] - coords[i * 2 + 1];
            float na = (float) Math.sqrt(ax * ax + ay * ay);
            float nb = (float) Math.sqrt(bx * bx + by * by);
            if (na <= 0f || nb <= 0f) continue;
            float cos = (ax * bx + ay * by) / (na * nb);
            if (cos > 1f) cos = 1f;
            if (cos < -1f) cos = -1f;
            // acos gives the turn between consecutive segments: 0 when straight, π for a full
            // reversal.
            if (Math.acos(cos) >= angleTh) turns.add(i);
        }
        return CollectionsKt.toIntArray(turns);
    }
}
