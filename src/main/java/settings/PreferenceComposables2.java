package settings;

/** Cached composable lambdas for preference @Composable functions. */
public final class PreferenceComposables2 {
    /**
     * Both instances are built once when the class loads and then shared by every caller.
     */
    public static final X.a_2 preferenceTitle =
            new X.a_2(-204994861, false, PreferenceTitleLambda.INSTANCE);
    public static final X.a_2 preferenceItem =
            new X.a_2(-1197292805, false, PreferenceItemLambda.INSTANCE);
}
