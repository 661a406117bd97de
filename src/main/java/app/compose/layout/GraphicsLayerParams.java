/*
 * Mutable set of layer transform settings whose defaults leave content untransformed: zero
 * rotation and translation, unit scale, camera distance 8, and the default center transform
 * origin.
 */
package app.compose.layout;

import graphics.TransformOriginDefaults;

public final class GraphicsLayerParams {
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float translationX;
    public float translationY;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float cameraDistance = 8.0f;
    public long transformOrigin;

    public GraphicsLayerParams() {
        int stability = TransformOriginDefaults.stability;
        transformOrigin = TransformOriginDefaults.center;
    }
}
