package util

import androidx.compose.runtime.Composer

/** Group bookkeeping shared by the compiled screens. */
object ComposerGroups {
    /** Ends the current replaceable group, starts the one under [key] and returns its remembered value. */
    @JvmStatic
    fun endAndStartGroup(composer: Composer, movable: Boolean, key: Int): Any? {
        composer.endReplaceableGroup()
        if (movable) composer.startMovableGroup(key, null) else composer.startReplaceableGroup(key)
        return composer.rememberedValue()
    }
}
