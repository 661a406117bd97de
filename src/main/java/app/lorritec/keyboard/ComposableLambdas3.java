/*
 * Holds six shared X.a_2 values, each built from a singleton lambda, a fixed int and a false flag.
 * They provide the top bar, empty state, error, loading and footer content, plus a placeholder row
 * for a theme list with no themes.
 */
package app.lorritec.keyboard;

public final class ComposableLambdas3 {

    public static final X.a_2 error;

    public static final X.a_2 topBar;

    public static final X.a_2 emptyState;

    public static final X.a_2 loading;

    public static final X.a_2 footer;

    /** A theme list's placeholder row when it has no themes (EntryListBuilder). */
    public static final X.a_2 emptyItem = new X.a_2(0, false, new ThemeListEmptyItem());

    static {
        // These five fields are assigned in the static initializer, so they are set during class
        // initialization before outside code can read them.
        TopBarLambda topBarFn = TopBarLambda.INSTANCE;
        topBar = new X.a_2(-576513776, false, topBarFn);
        EmptyStateLambda emptyStateFn = EmptyStateLambda.INSTANCE;
        emptyState = new X.a_2(1182302249, false, emptyStateFn);
        ErrorLambda errorFn = ErrorLambda.INSTANCE;
        error = new X.a_2(2083322553, false, errorFn);
        LoadingLambda loadingFn = LoadingLambda.INSTANCE;
        loading = new X.a_2(1018355322, false, loadingFn);
        FooterLambda footerFn = FooterLambda.INSTANCE;
        footer = new X.a_2(-751021780, false, footerFn);
    }
}
