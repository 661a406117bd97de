// Stand-in for Jetpack Compose's SoftwareKeyboardController (androidx.compose.ui.platform.SoftwareKeyboardController)
// under its shortened compiled-form name x0.C0_2: a() shows the keyboard, b() hides it. The real-name controller
// implements it.
package x0;

public interface C0_2 extends androidx.compose.ui.platform.SoftwareKeyboardController {
    default void a() {
        show();
    }

    default void b() {
        hide();
    }
}
