package Q2;

import kotlin.text.Regex;

/**
 * The settings search's text pattern under its compiled-form name Q2.L0_2 (the search entries' builder,
 * SettingsActionSupplier, reads it): a is the run of combining marks that the search strips from titles
 * (as SearchAliases.diacriticPattern).
 */
public final class L0_2 {
    public static final Regex a = new Regex("\\p{Mn}+");

    private L0_2() {}
}
