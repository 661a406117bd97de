/*
 * Font family named by a platform family name, with a separate label used only by toString; for
 * example, name "monospace" prints as "FontFamily.Monospace".
 */
package app.font;

public final class NamedFontFamily extends BaseFontFamily {
    public final String name;
    public final String description;

    public NamedFontFamily(String name, String description) {
        this.name = name;
        this.description = description;
    }

    @Override
    public final String toString() {
        return this.description;
    }
}
