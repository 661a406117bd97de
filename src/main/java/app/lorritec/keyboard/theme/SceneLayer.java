/*
 * The constructor sets every field once and nothing changes them afterwards, while getPlacement
 * repackages the values other than the pixels into a LayerPlacement.
 */
package app.lorritec.keyboard.theme;

/**
 * One layer's pixel buffer together with its placement and motion.
 */
public final class SceneLayer {
  public static final int $stable = 8;
  private final int left;
  private final int top;
  private final int width;
  private final int height;
  /**
   * Stored as passed in, so getPixels returns this same array, and writes through it reach the
   * layer.
   */
  private final int[] pixels;
  private final LayerMotion motion;

  public SceneLayer(int left, int top, int width, int height, int[] pixels, LayerMotion motion) {
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
    this.pixels = pixels;
    this.motion = motion;
  }

  public final int getHeight() {
    return this.height;
  }

  public final int getLeft() {
    return this.left;
  }

  public final LayerMotion getMotion() {
    return this.motion;
  }

  public final int[] getPixels() {
    return this.pixels;
  }

  /**
   * Builds a new LayerPlacement on every call from left, top, width, height and motion.
   */
  public final LayerPlacement getPlacement() {
    return new LayerPlacement(this.left, this.top, this.width, this.height, this.motion);
  }

  public final int getTop() {
    return this.top;
  }

  public final int getWidth() {
    return this.width;
  }
}
