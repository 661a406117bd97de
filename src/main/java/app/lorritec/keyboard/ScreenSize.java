/*
 * An immutable pair of width and height with value equality. Two sizes are equal exactly when both
 * fields match.
 */
package app.lorritec.keyboard;

public final class ScreenSize {
    public final int width;
    public final int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The output has the form "ScreenSize(width=1080, height=2400)".
        sb.append("ScreenSize(width=").append(this.width).append(", ");
        sb.append("height=").append(this.height).append(")");
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScreenSize)) {
            return false;
        }
        ScreenSize otherScreenSize = (ScreenSize) obj;
        return this.width == otherScreenSize.width && this.height == otherScreenSize.height;
    }

    @Override
    public final int hashCode() {
        // This equals 31 * width + height. For example, (1080, 2400) gives 33480 + 2400 = 35880.
        return Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31);
    }
}
