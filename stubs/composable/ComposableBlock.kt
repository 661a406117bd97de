// Stand-in for Jetpack Compose's ComposableLambdaImpl (androidx.compose.runtime.internal.ComposableLambdaImpl) under
// its renamed compiled-form name composable.ComposableBlock: X.a_2 with this name.
package composable

open class ComposableBlock(key: Int, tracked: Boolean, block: Any?) : X.a_2(key, tracked, block)
