/*
 * Builds one shared Y.o_2 at class load from a ModeDispatchFunction(1) and an H2.m0_2(12), exposed
 * as defaultStyle.
 */
package app.lorritec.keyboard;

public final class DefaultStyles {

    public static final Y.o_2 defaultStyle;

    static {
        ModeDispatchFunction dispatch = new ModeDispatchFunction(1);
        H2.m0_2 factory = new H2.m0_2(12);
        Y.o_2 sharedDefault = Y.n_2.a_4;
        defaultStyle = new Y.o_2(dispatch, factory);
    }
}
