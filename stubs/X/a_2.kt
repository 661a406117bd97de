// Stand-in for Jetpack Compose's ComposableLambdaImpl (androidx.compose.runtime.internal.ComposableLambdaImpl) under
// its shortened compiled-form name X.a_2: the wrapper that compiled-form code puts around a composable lambda;
// invoking it calls the block with the same arguments.
package X

@Suppress("UNCHECKED_CAST")
open class a_2(@JvmField val key: Int, @JvmField val tracked: Boolean, private var block: Any?) :
    RawComposableLambda(), Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?>, Function4<Any?, Any?, Any?, Any?, Any?>,
    Function5<Any?, Any?, Any?, Any?, Any?, Any?>, kotlin.jvm.internal.FunctionBase<Any?> {
    /** The block's arity, which Kotlin's checked casts to a function type read. */
    override val arity: Int
        get() = when (val b = block) {
            is kotlin.jvm.internal.FunctionBase<*> -> b.arity
            is Function0<*> -> 0
            is Function1<*, *> -> 1
            is Function2<*, *, *> -> 2
            is Function3<*, *, *, *> -> 3
            is Function4<*, *, *, *, *> -> 4
            else -> 5
        }

    fun update(block: Any?) {
        this.block = block
    }

    override fun invoke(c: Any?, changed: Any?): Any? = (block as Function2<Any?, Any?, Any?>).invoke(c, changed)

    override fun invoke(p1: Any?, c: Any?, changed: Any?): Any? =
        (block as Function3<Any?, Any?, Any?, Any?>).invoke(p1, c, changed)

    override fun invoke(p1: Any?, p2: Any?, c: Any?, changed: Any?): Any? =
        (block as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(p1, p2, c, changed)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, c: Any?, changed: Any?): Any? =
        (block as Function5<Any?, Any?, Any?, Any?, Any?, Any?>).invoke(p1, p2, p3, c, changed)
}
