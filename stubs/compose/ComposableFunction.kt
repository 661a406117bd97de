// Stand-in for Jetpack Compose's ComposableLambdaImpl (androidx.compose.runtime.internal.ComposableLambdaImpl) under
// its renamed compiled-form name compose.ComposableFunction: the same wrapper as composable.ComposableBlock.
package compose

class ComposableFunction(key: Int, tracked: Boolean, block: Any?) : composable.ComposableBlock(key, tracked, block)
