// Stand-in for Jetpack Compose's ComposableLambdaKt.composableLambda (androidx.compose.runtime.internal) under its
// renamed compiled-form name lambdas.ComposeLambdas (wrap, composableLambda); it hands on to X.c_2.b.
package lambdas

object ComposeLambdas {
    @JvmStatic
    fun wrap(composer: Any, key: Int, block: Any?): X.a_2 = X.c_2.b(composer as androidx.compose.runtime.Composer, key, block)

    @JvmStatic
    fun composableLambda(composer: Any, key: Int, block: Any?): X.a_2 = wrap(composer, key, block)
}
