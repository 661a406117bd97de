// Stand-in for Jetpack Compose's SpacerKt.Spacer (androidx.compose.foundation.layout.Spacer) under its shortened
// compiled-form name app.input.keyevent.c_2, as the command palette's menu rows call it.
package app.input.keyevent;

public final class c_2 {
    private c_2() {}

    /** Spacer(modifier). */
    public static void b(androidx.compose.runtime.Composer composer, androidx.compose.ui.e_2 modifier) {
        p0.c_2.b(composer, modifier);
    }
}
