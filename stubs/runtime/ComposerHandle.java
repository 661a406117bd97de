// Stand-in for Jetpack Compose's Composer (androidx.compose.runtime.Composer) under its renamed compiled-form name
// runtime.ComposerHandle; its members are runtime.Composer's.
package runtime;

public interface ComposerHandle extends Composer {

    /** Hides the inherited Companion field, so that Java's ComposerHandle.Companion.EMPTY names the class below. */
    Companion Companion = null;

    /** Composer.Companion: EMPTY is Composer.Empty. */
    final class Companion {
        public static final Object EMPTY = androidx.compose.runtime.Composer.Companion.getEmpty();

        private Companion() {
        }
    }

    /** skipping */
    default boolean canSkip() {
        return getSkipping();
    }

    /** skipToGroupEnd */
    default void skipCurrentGroup() {
        skipToGroupEnd();
    }

    /** consume(compositionLocal) */
    default <T> T readLocal(androidx.compose.runtime.CompositionLocal<T> key) {
        return consume(key);
    }
}
