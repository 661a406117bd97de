/*
 * Wraps an int style code with value equality and a readable name: 0 is Normal, 1 is Italic, and
 * any other code is Invalid.
 */
package app.font;

public final class FontStyle {
    public final int value;

    public FontStyle(int style) {
        this.value = style;
    }

    public static final boolean matches(int style, int other) {
        return style == other;
    }

    public static String describe(int value) {
        // For example, describe(1) gives "Italic" and describe(5) gives "Invalid"; the codes are
        // not validated anywhere else here.
        return matches(value, 0) ? "Normal" : (matches(value, 1) ? "Italic" : "Invalid");
    }

    @Override
    public final boolean equals(Object other) {
        // instanceof is false for null, and the class is final, so only another FontStyle with the
        // same code is equal.
        return other instanceof FontStyle && this.value == ((FontStyle)other).value;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return describe(this.value);
    }
}
