/*
 * Finds the point that lies a given distance along a stroke, measured with the layout's
 * normalizedDistance and starting from either the first or the last point.
 */
package app.lorritec.swipe;

import kotlin.Pair;
import kotlin.ranges.RangesKt;

public final class PathInterpolator2 {
    public final GeometricEngineConfig config;
    public final int resamplePoints;

    public PathInterpolator2(GeometricEngineConfig geometricEngineConfig) {
        this.config = geometricEngineConfig;
        this.resamplePoints = geometricEngineConfig.resamplePoints;
    }

    /**
     * points holds x,y pairs and must contain at least one pair. Zero-length segments are skipped,
     * and a distance beyond the stroke's total length returns the far endpoint.
     */
    public static Pair<Float, Float> interpolateAlongPath(float[] points, boolean forward, float distance, KeyboardLayout layout) {
        int numPoints = points.length / 2;
        int i = forward ? 0 : numPoints - 1;
        int step = forward ? 1 : -1;
        
        int ci = i * 2;
        float prevX = points[ci];
        float prevY = points[ci + 1];
        
        if (distance <= 0.0f || numPoints < 2) {
            return new Pair<>(Float.valueOf(prevX), Float.valueOf(prevY));
        }
        
        int j = i + step;
        float remaining = distance;
        
        while (j >= 0 && j < numPoints) {
            int sj = j * 2;
            float currX = points[sj];
            float currY = points[sj + 1];
            
            float segLen = layout.normalizedDistance(prevX, prevY, currX, currY);
            if (!(segLen <= 0.0f)) {
                if (segLen >= remaining) {
                    // Example: with segment lengths 2 and 2 and a distance of 3, remaining is 1 on
                    // the second segment, so t is 0.5 and the result is that segment's midpoint.
                    float t = RangesKt.coerceIn(remaining / segLen, 0.0f, 1.0f);
                    float x = prevX + (currX - prevX) * t;
                    float y = prevY + (currY - prevY) * t;
                    return new Pair<>(Float.valueOf(x), Float.valueOf(y));
                }
                remaining -= segLen;
            }
            prevX = currX;
            prevY = currY;
            j += step;
        }
        
        return new Pair<>(Float.valueOf(prevX), Float.valueOf(prevY));
    }
}
