// Stand-in for Jetpack Compose's ComposableLambdaImpl (androidx.compose.runtime.internal.ComposableLambdaImpl) under
// its renamed compiled-form name composition.ComposableBlock: the same wrapper as composable.ComposableBlock.
package composition

class ComposableBlock(key: Int, tracked: Boolean, block: Any?) : composable.ComposableBlock(key, tracked, block)
