// Stand-in for Jetpack Compose's ComposerImpl (androidx.compose.runtime.ComposerImpl) under its renamed
// compiled-form name runtime.ComposerImpl. It joins every name of the composer, so that the engine's composer,
// which implements it, serves them all.
package runtime;

public interface ComposerImpl extends ComposerHandle, composer.ComposerHandle, P.Composer, P.j_2 {

    /** end(isNode) */
    default void end(boolean isNode) {
        S(isNode);
    }
}
