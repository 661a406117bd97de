package settings;

/** Cached composable lambdas for dialog @Composable functions. */
public final class DialogComposables2 {
    /**
     * Built once when the class loads and reused by every caller.
     */
    public static final X.a_2 dialogContent =
            new X.a_2(1132071906, false, DialogContentLambda.INSTANCE);
}
