// Stand-in for Jetpack Compose's ComposerImpl (androidx.compose.runtime.ComposerImpl) under its shortened
// compiled-form name P.j_2: what startRestartGroup hands back. Its members hand on to the real-name composer.
package P;

public interface j_2 extends i_2 {

    /** startDefaults() */
    default void m0() {
        startDefaults();
    }

    /** endDefaults() */
    default void T() {
        endDefaults();
    }

    /** defaultsInvalid: the stand-in never skips, so defaults are always computed again */
    default boolean Y() {
        return true;
    }
}
