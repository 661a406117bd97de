/*
 * Mutable holder of a cue's visibility, rectangle, order and scale. It starts hidden and
 * zero-sized.
 */
package app.practice;

public final class CueBounds {
    public boolean visible = false;
    public float left = 0f;
    public float top = 0f;
    public float width = 0f;
    public float height = 0f;
    public int order;
    public float scale;
}
