// Stand-in for Jetpack Compose's ComposableLambdaKt (androidx.compose.runtime.internal.composableLambda) under its
// renamed compiled-form name composition.ComposeLambdas: create(composer, key, block) is X.c_2.b, the lambda wrapper
// remembered at its position with the latest block.
package composition

object ComposeLambdas {
    @JvmStatic
    fun create(composer: Any, key: Int, block: Any?): X.a_2 =
        X.c_2.b(composer as androidx.compose.runtime.Composer, key, block)
}
