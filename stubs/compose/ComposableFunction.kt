// Stand-in for Jetpack Compose's ComposableLambdaImpl (androidx.compose.runtime.internal.ComposableLambdaImpl) under
// its renamed compiled-form name compose.ComposableFunction: X.a_2 with this name.
package compose

class ComposableFunction(key: Int, tracked: Boolean, block: Any?) : X.a_2(key, tracked, block)
