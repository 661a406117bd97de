package j2;

/** Exports and replaces the stored custom themes as JSON. */
public interface ThemeExporter {
    String exportAllThemesJson();

    /**
     * Replaces all stored themes rather than merging with them.
     */
    int replaceAllThemes(String json);
}
