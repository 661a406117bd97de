// Stand-in for the compiled form's materializer step (androidx.compose.ui.layout.LayoutKt.materializerOf, then
// startReplaceableGroup) under its renamed name layoututil.MaterializerGroups: puts the modifier on the node, then
// opens the content group.
package layoututil

object MaterializerGroups {
    @JvmStatic
    fun materializeAndStartGroup(
        changed: Int, materializer: Function3<*, *, *, *>, updater: P.H0_2<Any?>, composer: androidx.compose.runtime.Composer, key: Int,
    ) {
        (materializer as Function3<Any?, Any?, Any?, Any?>).invoke(updater, composer, changed)
        composer.startReplaceableGroup(key)
    }
}
