/*
 * Holds a fixed public array of twelve integer attribute identifiers.
 */
package app.attrs;

public final class ThemeAttrs {
    public static final int[] attrs = new int[]{16842948, 16842987, 16842993, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969224, 2130969521, 2130969583, 2130969596};
}
