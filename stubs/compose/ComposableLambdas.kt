// Stand-in for Jetpack Compose's ComposableLambdaKt.rememberComposableLambda (androidx.compose.runtime.internal) under
// its renamed compiled-form name compose.ComposableLambdas; it hands on to X.c_2.b, as lambdas.ComposeLambdas does.
package compose

object ComposableLambdas {
    @JvmStatic
    fun rememberLambda(composer: Any, key: Int, block: Any?): X.a_2 = X.c_2.b(composer as androidx.compose.runtime.Composer, key, block)
}
