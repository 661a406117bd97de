// Stand-in for Jetpack Compose's Composer (androidx.compose.runtime.Composer) under its renamed compiled-form name
// composer.ComposerHandle; its members are runtime.ComposerHandle's, and the engine's composer implements it
// (through runtime.ComposerImpl).
package composer;

public interface ComposerHandle extends runtime.ComposerHandle {

    /** skipToGroupEnd */
    default void skipGroup() {
        skipToGroupEnd();
    }
}
