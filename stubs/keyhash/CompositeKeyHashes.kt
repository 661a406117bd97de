// Stand-in for Jetpack Compose's compositeKeyHash update (androidx.compose.ui.node.ComposeUiNode, set on insert) under
// its renamed compiled-form name keyhash.CompositeKeyHashes: hands the hash to the node's setter.
package keyhash

object CompositeKeyHashes {
    @JvmStatic
    fun update(hash: Int, composer: androidx.compose.runtime.Composer, value: Int, setter: Function2<*, *, *>) {
        composer.updateRememberedValue(hash)
        common.Updaters.set(composer, setter, value)
    }
}
