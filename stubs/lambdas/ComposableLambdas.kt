// Stand-in for Jetpack Compose's ComposableLambdaKt.composableLambda (androidx.compose.runtime.internal) under its
// renamed compiled-form name lambdas.ComposableLambdas; it hands on to X.c_2.b.
package lambdas

object ComposableLambdas {
    @JvmStatic
    fun composableLambda(composer: androidx.compose.runtime.Composer, key: Int, block: Any?): X.a_2 = X.c_2.b(composer, key, block)
}
