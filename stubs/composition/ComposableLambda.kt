// Stand-in for Jetpack Compose's ComposableLambdaImpl (androidx.compose.runtime.internal.ComposableLambdaImpl) under
// its renamed compiled-form name composition.ComposableLambda: the same wrapper as composable.ComposableBlock.
package composition

class ComposableLambda(key: Int, tracked: Boolean, block: Any?) : composable.ComposableBlock(key, tracked, block)
