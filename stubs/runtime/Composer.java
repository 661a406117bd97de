// Stand-in for Jetpack Compose's Composer (androidx.compose.runtime.Composer) under its renamed compiled-form name
// runtime.Composer; its members are P.i_2's and the real-name ones.
package runtime;

public interface Composer extends P.i_2 {

    /** Hides the inherited Companion field, so that Java's Composer.Companion.Empty names the class below. */
    Companion Companion = null;

    /** Composer.Companion: Empty is Composer.Empty. */
    final class Companion {
        public static final Object Empty = androidx.compose.runtime.Composer.Companion.getEmpty();

        private Companion() {
        }

        public static Object getEmpty() {
            return Empty;
        }
    }

    /** The same Composer.Empty under another name. */
    final class ComposerEmptyKey {
        public static final Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();

        private ComposerEmptyKey() {
        }
    }

    /** startRestartGroup(key), typed as the engine's composer */
    ComposerImpl startRestartGroup(int key);

    /** endRestartGroup(), typed as the scope that keeps the recompose block */
    RecomposeScope endRestartGroup();

    /** skipping */
    default boolean isSkipping() {
        return getSkipping();
    }

    /** startGroup(key): a replaceable group */
    default void startGroup(int key) {
        startReplaceableGroup(key);
    }

    /** endGroup(): ends the group startGroup began */
    default void endGroup() {
        endReplaceableGroup();
    }

    /** skipCurrentGroup(): the stand-in runs every body, so the group's content is skipped to its end */
    default void skipCurrentGroup() {
        skipToGroupEnd();
    }

    /** inserting */
    default boolean isInserting() {
        return getInserting();
    }

    /** compoundKeyHash */
    default int compoundKeyHash() {
        return getCompoundKeyHash();
    }

    /** currentCompositionLocalMap */
    default androidx.compose.runtime.CompositionLocalMap currentCompositionLocalMap() {
        return getCurrentCompositionLocalMap();
    }

    /** applier */
    default Object applier() {
        return getApplier();
    }
}
