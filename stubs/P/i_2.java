// Stand-in for Jetpack Compose's Composer (androidx.compose.runtime.Composer) under its shortened compiled-form name
// P.i_2: each short member hands on to the real-name member of the one composer that the engine runs.
package P;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;

public interface i_2 extends Composer {

    /** Composer.Companion: a_2.a is Composer.Empty, what g() gives for a slot not yet remembered. */
    final class a_2 {
        public static final Object a = Composer.Companion.getEmpty();

        private a_2() {
        }
    }

    /** skipping */
    default boolean y() {
        return getSkipping();
    }

    /** skipToGroupEnd() */
    default void e() {
        skipToGroupEnd();
    }

    /** rememberedValue() */
    default Object g() {
        return rememberedValue();
    }

    /** updateRememberedValue(value) */
    default void w(Object value) {
        updateRememberedValue(value);
    }

    /** changed(Boolean) */
    default boolean c(boolean value) {
        return changed(value);
    }

    /** changed(Float) */
    default boolean h(float value) {
        return changed(value);
    }

    /** changed(Int) */
    default boolean i(int value) {
        return changed(value);
    }

    /** changed(Long) */
    default boolean j(long value) {
        return changed(value);
    }

    /** changedInstance(value), used for lambdas */
    default boolean l(Object value) {
        return changedInstance(value);
    }

    /** consume(compositionLocal) */
    default <T> T n(CompositionLocal<T> key) {
        return consume(key);
    }

    /** inserting */
    default boolean o() {
        return getInserting();
    }

    /** currentCompositionLocalMap */
    default CompositionLocalMap p() {
        return getCurrentCompositionLocalMap();
    }

    /** currentCompositionLocalMap, as read by some callers */
    default CompositionLocalMap O() {
        return getCurrentCompositionLocalMap();
    }

    /** useNode() */
    default void q() {
        useNode();
    }

    /** startReusableNode() */
    default void x() {
        startReusableNode();
    }

    /** createNode(factory) */
    default void H(kotlin.jvm.functions.Function0<?> factory) {
        createNode(factory);
    }

    /** compoundKeyHash */
    default int z() {
        return getCompoundKeyHash();
    }

    /** applier */
    default Object E() {
        return getApplier();
    }

    /** endNode() */
    default void D() {
        endNode();
    }

    /** end(isNode): a node's end when true, a group's end otherwise */
    default void S(boolean isNode) {
        if (isNode) {
            endNode();
        } else {
            endReplaceableGroup();
        }
    }

    /** startRestartGroup(key) */
    default j_2 u(int key) {
        return (j_2) startRestartGroup(key);
    }

    /**
     * endRestartGroup(): the scope whose field d the caller sets to the block that recomposes the group. The block
     * is handed to the engine's scope at once and runs whatever d holds when the engine calls it.
     */
    default s0_2 U() {
        ScopeUpdateScope scope = endRestartGroup();
        if (scope == null) {
            return null;
        }
        s0_2 holder = new s0_2();
        holder.attach(scope);
        return holder;
    }
}
