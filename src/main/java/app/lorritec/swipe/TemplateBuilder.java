/*
 * Turns a key sequence into a Template. Key centres are chained into a polyline, resampled to
 * sampleCount evenly spaced points, measured with the layout's distance, and quantized. A single
 * distinct key becomes a small square loop. A sequence with adjacent repeats gets a second variant
 * that loops at each repeat. The packed form matches what TraceScorer.score dequantizes:
 * variant-major, 2·sampleCount shorts per variant, values 0..32767. Because packing clamps to
 * 0..1, key centres must already be in normalized units.
 */
package app.lorritec.swipe;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds word templates from key sequences: uniform arc-length resampling, polyline
 * path length, key-sequence→template, and the variant-major packing of the
 * permutation variants.
 *
 * <p>Use [TraceScorer] to score a live [TraceSample] against a template.
 *
 * <p>Parameters flow from [GeometricEngineConfig] rather than being
 * hard-coded.
 */
public final class TemplateBuilder {

    /**
     * `sampleCount` = [GeometricEngineConfig.resamplePoints] (N). The loop-radius
     * fraction for double letters comes from [GeometricEngineConfig.doubleLetterLoopRadius].
     */
    public final GeometricEngineConfig config;
    public final int sampleCount;

    public TemplateBuilder(GeometricEngineConfig config) {
        this.config = config;
        this.sampleCount = config.resamplePoints;
    }

    /**
     * Polyline path length over [coords], measured with the layout's normalized distance.
     */
    public static float pathLength(float[] coords, KeyboardLayout layout) {
        // n drops any odd trailing float; fewer than two points give 0.
        float total = 0f;
        int n = coords.length / 2;
        for (int i = 1; i < n; i++) {
            total += layout.normalizedDistance(
                    coords[(i - 1) * 2], coords[(i - 1) * 2 + 1],
                    coords[i * 2], coords[i * 2 + 1]);
        }
        return total;
    }

    /**
     * Re-spread [coords] (flat stride×2) to exactly [target] points at
     * uniform arc-length; returns a flat stride×2 array.
     */
    public static float[] resample(float[] coords, int target) {
        if (target < 2) throw new IllegalArgumentException("resample target must be >= 2, was " + target);
        int n = coords.length / 2;
        float[] out = new float[target * 2];
        // With no input every output point stays at the array's default zeros.
        if (n == 0) {
            return out;
        }
        if (n == 1) {
            for (int i = 0; i < target; i++) {
                out[i * 2] = coords[0];
                out[i * 2 + 1] = coords[1];
            }
            return out;
        }
        // cum[i] is the Euclidean arc length up to point i, with cum[0]=0. This differs from the
        // layout distance that pathLength uses.
        float[] cum = new float[n];
        float total = 0f;
        for (int i = 1; i < n; i++) {
            float dx = coords[i * 2] - coords[(i - 1) * 2];
            float dy = coords[i * 2 + 1] - coords[(i - 1) * 2 + 1];
            total += (float) Math.sqrt(dx * dx + dy * dy);
            cum[i] = total;
        }
        // All points coincide, so every output copies the first point.
        if (total <= 0f) {
            for (int i = 0; i < target; i++) {
                out[i * 2] = coords[0];
                out[i * 2 + 1] = coords[1];
            }
            return out;
        }
        int seg = 1;
        for (int i = 0; i < target; i++) {
            // Targets are evenly spaced along the length: target 3 over total 10 gives 0, 5 and
            // 10.
            float dist = (float) i / (target - 1) * total;
            while (seg < n - 1 && cum[seg] < dist) seg++;
            // seg only moves forward because dist grows, so the whole loop is one pass. Capping
            // seg at n−1 keeps the last sample on the last segment even if rounding pushes dist
            // past cum[n−1].
            float span = cum[seg] - cum[seg - 1];
            // A duplicate point gives span 0 and t 0; the clamp keeps t inside the segment.
            float t = span > 0f ? RangesKt.coerceIn((dist - cum[seg - 1]) / span, 0f, 1f) : 0f;
            float lx = coords[(seg - 1) * 2], ly = coords[(seg - 1) * 2 + 1];
            float hx = coords[seg * 2], hy = coords[seg * 2 + 1];
            out[i * 2] = (hx - lx) * t + lx;
            out[i * 2 + 1] = (hy - ly) * t + ly;
        }
        return out;
    }

    /**
     * Builds a [Template] from a key sequence with all permutation variants
     * ([Template.variantCount] 1 or 2), variants concatenated, each resampled to
     * [sampleCount]. The second variant loops around each repeated key.
     */
    public Template buildTemplate(int[] keySequence, KeyboardLayout layout) {
        if (keySequence.length == 0) throw new IllegalArgumentException("cannot build a template from an empty key sequence");

        ArrayList<SwipeKey> kobs = layout.keys;
        // collapse consecutive repeated keys
        ArrayList<Integer> condensed = new ArrayList<>(keySequence.length);
        boolean isDouble = false;
        for (int key : keySequence) {
            // Collapses runs of the same key: {3,3,5} becomes {3,5} and sets isDouble.
            if (condensed.isEmpty() || condensed.get(condensed.size() - 1) == null || condensed.get(condensed.size() - 1) != key) {
                condensed.add(key);
            } else {
                isDouble = true;
            }
        }

        ArrayList<float[]> variants = new ArrayList<>();
        float[] lengths;
        float loopRadius = config.doubleLetterLoopRadius * layout.meanKeyWidth;

        // One distinct key, such as a single letter or a repeat of it, has no path, so a loop
        // stands in for the shape.
        if (condensed.size() == 1) {
            float cx = kobs.get(condensed.get(0)).centerX;
            float cy = kobs.get(condensed.get(0)).centerY;
            float r = loopRadius * 0.5f;
            // Starts at the centre, visits four corners at ±r (side = loopRadius), and returns to
            // the centre.
            float[] loop = {cx, cy, cx - r, cy - r, cx + r, cy - r, cx + r, cy + r, cx - r, cy + r, cx, cy};
            float[] resampled = resample(loop, sampleCount);
            float len = pathLength(resampled, layout);
            variants.add(resampled);
            lengths = new float[]{len};
        } else {
            float[] base;
            {
                float[] pts = new float[condensed.size() * 2];
                int i = 0;
                for (int kid : condensed) {
                    pts[i * 2] = kobs.get(kid).centerX;
                    pts[i * 2 + 1] = kobs.get(kid).centerY;
                    i++;
                }
                base = resample(pts, sampleCount);
            }
            float baseLen = pathLength(base, layout);
            variants.add(base);
            if (!isDouble) {
                lengths = new float[]{baseLen};
            } else {
                float r = loopRadius * 0.5f;
                ArrayList<Float> loopIn = new ArrayList<>(keySequence.length * 2 + 8);
                int i = 0;
                // Walks the original sequence run by run; any run of two or more emits the centre
                // plus one loop, so a triple repeat matches a double.
                while (i < keySequence.length) {
                    int kid = keySequence[i];
                    float kx = kobs.get(kid).centerX, ky = kobs.get(kid).centerY;
                    int run = 1;
                    while (i + run < keySequence.length && keySequence[i + run] == kid) run++;
                    if (run == 1) {
                        loopIn.add(kx);
                        loopIn.add(ky);
                    } else {
                        loopIn.add(kx);
                        loopIn.add(ky);
                        loopIn.add(kx - r);
                        loopIn.add(ky - r);
                        loopIn.add(kx + r);
                        loopIn.add(ky - r);
                        loopIn.add(kx + r);
                        loopIn.add(ky + r);
                        loopIn.add(kx - r);
                        loopIn.add(ky + r);
                        loopIn.add(kx);
                        loopIn.add(ky);
                    }
                    i += run;
                }
                float[] expanded = new float[loopIn.size()];
                for (int k = 0; k < expanded.length; k++) expanded[k] = loopIn.get(k);
                float[] expResampled = resample(expanded, sampleCount);
                float expLen = pathLength(expResampled, layout);
                variants.add(expResampled);
                // The order of the lengths matches the order of the variants.
                lengths = new float[]{baseLen, expLen};
            }
        }

        return packTemplate(variants, lengths);
    }

    /**
     * Concatenate [variants] into the variant-major 16-bit `stride·2` layout.
     */
    public Template packTemplate(List<float[]> variants, float[] pathLengthsKw) {
        int vc = variants.size();
        int n = sampleCount;
        short[] points = new short[vc * n * 2];
        for (int v = 0; v < vc; v++) {
            float[] var = variants.get(v);
            int off = v * n * 2;
            for (int i = 0; i < n * 2; i++) {
                float f = var[i];
                if (f < 0f) {
                    f = 0f;
                } else if (f > 1f) {
                    f = 1f;
                }
                // Adding 0.5 rounds to nearest: 1.0 becomes 32767 and 0.5 becomes 16384.
                points[off + i] = (short) (f * 32767f + 0.5f);
            }
        }
        // The Template constructor rejects any variant count other than 1 or 2.
        return new Template(vc, points, pathLengthsKw);
    }
}
