/*
 * Renders aurora light into an opaque ARGB pixel array of width times height, stored row by row.
 * render builds a per-column brightness profile for each ribbon with rayProfile, lets paint add
 * that ribbon's light into three float channel buffers shared by all ribbons, and then lit adds
 * the background colour once. paintRays$LorriTec_release runs the same paint and lit steps for one
 * ribbon with a profile the caller supplies. Palettes come from profile as 65-entry ramps indexed
 * by depth along a ray.
 */
package app.lorritec.keyboard.theme;

import K0.N_2;

import java.util.List;
import kotlin.ranges.RangesKt;

/**
 * Software rasterizer for aurora ribbons: each ribbon's light rays are added
 * into RGB buffers, which are then laid over a background colour.
 */
public final class AuroraRaster {

    /**
     * Three parallel channel ramps of equal length; the constructor stores the arrays it is given
     * rather than copies.
     */
    public static final class Profile {
        private final float[] r;
        private final float[] g;
        private final float[] b;

        public Profile(float[] r, float[] g, float[] b) {
            this.r = r;
            this.g = g;
            this.b = b;
        }

        public final float[] getB() {
            return b;
        }

        public final float[] getG() {
            return g;
        }

        public final float[] getR() {
            return r;
        }
    }

    /**
     * Sole instance; the class holds no mutable state, so each call works only on buffers it
     * creates or is passed.
     */
    public static final AuroraRaster INSTANCE = new AuroraRaster();
    /** Upper bound on rays generated per ribbon. */
    public static final int MAX_RAYS = 600;

    private AuroraRaster() {
    }

    private float lerp(float a, float b, float t) {
        return H.y_2.a(b, a, t, a);
    }

    /**
     * Adds each background channel to the accumulated light, caps it at 255 and truncates; the
     * colour's alpha is ignored and the output is always opaque. Example: buffer red 200 over
     * background red 100 gives 300, capped to 255.
     */
    private int[] lit(int color, float[] r, float[] g, float[] b) {
        int n = r.length;
        float cr = (color >> 16) & 0xFF;
        float cg = (color >> 8) & 0xFF;
        float cb = color & 0xFF;
        int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            out[i] = 0xFF000000
                | ((int) RangesKt.coerceAtMost(r[i] + cr, 255f) << 16)
                | ((int) RangesKt.coerceAtMost(g[i] + cg, 255f) << 8)
                | (int) RangesKt.coerceAtMost(b[i] + cb, 255f);
        }
        return out;
    }

    /**
     * Adds one ribbon's rays into r/g/b (row-major, w x h). Above the wavy
     * edge each column gets a ray whose reach follows the sampled ray
     * profile; below the edge a short Gaussian glow fades out. Colours blend
     * from the start palette to the end palette across the ribbon's width.
     */
    private void paint(
            AuroraRibbon ribbon,
            float[] src, int w, int h,
            float[] r, float[] g, float[] b
    ) {
        // Example: xStart 0.25 and xEnd 0.75 on a 400-pixel canvas give l 100, rt 300 and span
        // 200, so featherX is 20.
        float l = w * ribbon.getXStart();
        float rt = w * ribbon.getXEnd();
        float span = rt - l;
        float featherX = RangesKt.coerceAtLeast(span * 0.1f, 1f);
        // Glow thickness below the edge is 3.5% of the height, at least 1 pixel; rows are visited
        // down to three times this.
        float ew = RangesKt.coerceAtLeast(h * 0.035f, 1f);

        Profile p1 = profile(ribbon.getEdgeColor(), ribbon.getTopColor(), 64);
        final Profile p2;
        // An end palette is built only when an end colour is set; otherwise p2 shares p1's arrays.
        if (ribbon.getEdgeColorEnd() != null || ribbon.getTopColorEnd() != null) {
            p2 = profile(
                ribbon.getEdgeColorEnd() != null ? ribbon.getEdgeColorEnd() : ribbon.getEdgeColor(),
                ribbon.getTopColorEnd() != null ? ribbon.getTopColorEnd() : ribbon.getTopColor(),
                64
            );
        } else {
            p2 = p1;
        }

        float baseCx = ribbon.getRadiantX() * w;
        for (int x = 0; x < w; x++) {
            float px = x + 0.5f;
            // Columns are tested at their pixel centres, so only centres inside [l, rt] receive
            // light.
            if (px < l || px > rt) {
                continue;
            }
            // Fades to 0 at both ends of the ribbon: with featherX 20, px 110 and l 100 the weight
            // is 0.5.
            float ePx = Math.min(1f, Math.min((px - l) / featherX, (rt - px) / featherX));

            float pos = px / w; // relative x across the canvas
            float tL = RangesKt.coerceIn((px - l) / span, 0f, 1f);
            // Smoothstep of the position across the ribbon.
            float t = D1.v_2.a(tL, 2.0f, 3.0f, tL * tL);
            // Edge height as a fraction of the canvas, tilted about its centre: at pos 0.5 it
            // equals edgeY, and a positive slope raises the right side.
            float edgeY = ribbon.getEdgeY() - (pos - 0.5f) * ribbon.getSlope();

            float phaseRad = (float) (2.0 * Math.PI);
            // The 0.7 and 0.3 weights keep the summed wave within plus or minus the amplitude.
            float waveA = (float) Math.sin((pos * ribbon.getWaves() + ribbon.getPhase()) * phaseRad) * 0.7f;
            float waveB = (float) Math.sin((pos * 0.5f + ribbon.getPhase() * 0.37f) * phaseRad) * 0.3f;
            float waveAmp = (waveA + waveB) * ribbon.getAmplitude();
            float centerY = (edgeY + waveAmp) * h;
            // src is indexed by column, so it needs at least w entries.
            float srcAt = src[x];
            float rayLen = RangesKt.coerceAtLeast(h * ribbon.getHeight(), 1f);

            // Rows run from rayLen above the edge to 3 ew below it, clipped to the canvas; if the
            // range lies outside the canvas, the loop does not run.
            int y0 = (int) Math.max(0, centerY - rayLen);
            int y1 = (int) Math.min(h - 1, centerY + ew * 3);
            for (int y = y0; y <= y1; y++) {
                float py = y + 0.5f;
                int i = y * w + x;
                if (py <= centerY) {
                    // Rays converge towards the radiant point: sample a shifted x.
                    float conv = RangesKt.coerceAtMost(ribbon.getConvergence() * (centerY - py) / h, 0.9f);
                    // With conv 0.5, a pixel 30 px right of the radiant point samples the profile
                    // 60 px right of it.
                    float s = conv == 0f
                        ? srcAt
                        : sample(src, (px - baseCx * conv) / (1f - conv));
                    // Reach of the ray in this column.
                    float reach = N_2.b(s, 0.45f, 0.55f, rayLen);
                    float depth = centerY - py;
                    if (depth > reach) {
                        continue; // beyond the tip of this ray
                    }
                    // rayContrast 0 gives a flat weight of 1; with contrast 0.6 and s 0.5 the
                    // weight is 0.4 + 0.3 = 0.7, then scaled by the edge fade.
                    float w8 = ((1f - ribbon.getRayContrast()) + s * ribbon.getRayContrast()) * ePx;
                    // Depth 0 reads entry 0 and depth equal to reach reads entry 64, the last of
                    // the 65 entries profile builds for 64 stops.
                    int idx = RangesKt.coerceIn((int) (depth / reach * 64), 0, 64);
                    r[i] += lerp(p1.r[idx], p2.r[idx], t) * w8;
                    g[i] += lerp(p1.g[idx], p2.g[idx], t) * w8;
                    b[i] += lerp(p1.b[idx], p2.b[idx], t) * w8;
                } else {
                    // In ew units, exp(-c²) is 1 at the edge and about 0.0001 at 3 ew, where the
                    // row range stops.
                    float contact = (py - centerY) / ew;
                    float a = (float) Math.exp(-contact * contact) * ePx;
                    float w9 = ((1f - ribbon.getRayContrast()) + srcAt * ribbon.getRayContrast()) * a;
                    // The glow always uses the palette's first entry, the colour at the edge.
                    r[i] += lerp(p1.r[0], p2.r[0], t) * w9;
                    g[i] += lerp(p1.g[0], p2.g[0], t) * w9;
                    b[i] += lerp(p1.b[0], p2.b[0], t) * w9;
                }
            }
        }
    }

    /**
     * Colour ramp from c1 to c2 over stops + 1 entries, alpha-premultiplied and
     * shaped by a falloff envelope. Sampled by relative depth in paint().
     */
    private Profile profile(int c1, int c2, int stops) {
        // One more entry than stops, so t covers 0 to 1 inclusive.
        int n = stops + 1;
        float[] r = new float[n];
        float[] g = new float[n];
        float[] b = new float[n];
        for (int s = 0; s < n; s++) {
            float t = (float) s / stops;
            float plank = (float) Math.exp(-7.0f * t);
            // Both terms equal 1 at t 0; shadow mixes a slow and a fast decay and falls to about
            // 0.075 at t 1.
            float shadow = (float) Math.exp(-1.8f * t) * 0.45f + plank * 0.55f;
            float e = D1.v_2.a(t, t, 1.0f, shadow);
            r[s] = lerpChannel(c1, c2, 16, t) * e;
            g[s] = lerpChannel(c1, c2, 8, t) * e;
            b[s] = lerpChannel(c1, c2, 0, t) * e;
        }
        return new Profile(r, g, b);
    }

    /**
     * Shifts pos back half a pixel and clamps it to the array, so pos 3.0 gives i 2 and k 0.5,
     * combining p[2] and p[3]; at the last index, p[i] is returned alone.
     */
    private float sample(float[] p, float pos) {
        float f = RangesKt.coerceIn(pos - 0.5f, 0f, p.length - 1);
        int i = (int) f;
        float k = f - i;
        if (i + 1 < p.length) {
            return H.y_2.a(p[i + 1], p[i], k, p[i]);
        }
        return p[i];
    }

    /** Paints the rays of one ribbon over the background colour. */
    public int[] paintRays$LorriTec_release(
            int color, AuroraRibbon ribbon,
            float[] src,
            int w, int h
    ) {
        // Fresh zeroed buffers, so the result holds only this ribbon's light.
        int n = w * h;
        float[] r = new float[n];
        float[] g = new float[n];
        float[] b = new float[n];
        paint(ribbon, src, w, h, r, g, b);
        return lit(color, r, g, b);
    }

    /**
     * Per-column ray brightness in [0.15, 1] for one ribbon, built from
     * Gaussian rays placed deterministically from the ribbon's seed and the width.
     */
    public float[] rayProfile$LorriTec_release(AuroraRibbon ribbon, int width, float density) {
        float[] out = new float[width];
        // Zero width or density returns all zeros, without the 0.15 floor.
        if (width <= 0 || density <= 0f) {
            return out;
        }
        // Example: width 1080 at density 2.7 is 400 dp, so 5 rays per 100 dp gives 20 rays.
        int planks = (int) (width / density / 100f * ribbon.getRaysPer100Dp());
        planks = RangesKt.coerceIn(planks, 0, MAX_RAYS);
        // Shifting the width into the seed changes the generator input whenever the width changes.
        b4.c_2 rng = B0.d_2.d(
            ribbon.getSeed() ^ ((long) width << 16)
        );
        for (int p = 0; p < planks; p++) {
            float cx = rng.c() * width;
            float spread = rng.c() * 6.0f;
            float rayWidth = (rng.c() * spread + 1f) * density;
            float amt = 0.35f + rng.c() * 0.65f;
            // Each Gaussian is applied only within three ray widths of its centre.
            int from = (int) Math.max(0, cx - 3 * rayWidth);
            int to = (int) Math.min(width - 1, cx + 3 * rayWidth);
            for (int x = from; x <= to; x++) {
                float t = (x + 0.5f - cx) / rayWidth;
                out[x] += amt * (float) Math.exp(-t * t);
            }
        }
        for (int x = 0; x < width; x++) {
            out[x] = RangesKt.coerceAtMost(out[x] + 0.15f, 1f);
        }
        return out;
    }

    /**
     * Every ribbon adds into the same buffers, so overlapping light sums before lit caps it.
     */
    public int[] render(
            int color, List<AuroraRibbon> ribbons,
            int width, int height,
            float density
    ) {
        // A negative size counts as zero, and then an empty array is returned.
        int n = Math.max(0, width) * Math.max(0, height);
        float[] r = new float[n];
        float[] g = new float[n];
        float[] b = new float[n];
        if (n == 0) {
            return new int[0];
        }
        for (AuroraRibbon ribbon : ribbons) {
            float[] prof = rayProfile$LorriTec_release(ribbon, width, density);
            paint(ribbon, prof, width, height, r, g, b);
        }
        return lit(color, r, g, b);
    }

    /**
     * Reads the 8-bit channel at shift and scales it by that colour's alpha. For example, opaque
     * red 255 mixed towards red 0 at amount 0.25 gives 191.25.
     */
    private float lerpChannel(int c1, int c2, int shift, float amount) {
        float a1 = ((c1 >>> 24) & 0xFF) / 255f * ((c1 >> shift) & 0xFF);
        float a2 = ((c2 >>> 24) & 0xFF) / 255f * ((c2 >> shift) & 0xFF);
        return a1 + (a2 - a1) * amount;
    }
}
