/*
 * Builds, once at class initialization, the a_2 wrappers for ConfirmContent and DismissContent,
 * each with its own int key and false as second argument.
 */
package settings;

import X.a_2;

public final class DialogComposables {
    public static final a_2 confirmContent;
    public static final a_2 dismissContent;

    static {
        ConfirmContent confirm = ConfirmContent.INSTANCE;
        confirmContent = new a_2(743717396, false, confirm);
        DismissContent dismiss = DismissContent.INSTANCE;
        dismissContent = new a_2(1447677999, false, dismiss);
    }
}
