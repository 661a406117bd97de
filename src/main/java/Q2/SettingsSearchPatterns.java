package Q2;

import kotlin.text.Regex;

/**
 * The settings search's text pattern (the search entries' builder,
 * SettingsActionSupplier, reads it): combiningMarks is the run of combining marks that the search strips from titles
 * (as SearchAliases.diacriticPattern).
 */
public final class SettingsSearchPatterns {
    public static final Regex combiningMarks = new Regex("\\p{Mn}+");

    private SettingsSearchPatterns() {}
}
