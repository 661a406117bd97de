// Stand-in for Jetpack Compose's FocusManager (androidx.compose.ui.focus.FocusManager) under its shortened
// compiled-form name f0.i_2; the LocalFocusManager that the stand-in provides implements it.
package f0;

public interface i_2 extends androidx.compose.ui.platform.FocusManager {
    /** clearFocus(force) */
    default void n(boolean force) {
        clearFocus(force);
    }
}
