/*
 * Root of the font family types. It holds shared Default, SansSerif and Monospace instances and
 * declares the resolver contract that maps a family, weight, int style and int synthesis value to
 * a FontResult.
 */
package app.font;

public abstract class FontFamily {
    public static final DefaultFontFamily Default = new DefaultFontFamily();
    public static final NamedFontFamily SansSerif = new NamedFontFamily("sans-serif", "FontFamily.SansSerif");
    /**
     * Assigned in the static block after the serif family is built, so it is set before any code
     * outside this class can read it.
     */
    public static final NamedFontFamily Monospace;

    static {
        new NamedFontFamily("serif", "FontFamily.Serif");
        Monospace = new NamedFontFamily("monospace", "FontFamily.Monospace");
        new NamedFontFamily("cursive", "FontFamily.Cursive");
    }

    public interface FontResolver {
        FontResult resolve(FontFamily fontFamily, FontWeight weight, int style, int synthesis);
    }
}
