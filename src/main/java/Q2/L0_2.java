package Q2;

/**
 * The settings search's text pattern under its compiled-form name Q2.L0_2 (the search entries' builder,
 * SettingsActionSupplier, reads it): a is the run of combining marks that the search strips from titles
 * (as SearchAliases.diacriticPattern).
 */
public final class L0_2 {
    public static final g4.j_2 a = new g4.j_2("\\p{Mn}+");

    private L0_2() {}
}
