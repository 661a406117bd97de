/*
 * Casts its argument to x.h0_2.b_2 and then returns PackValidator.defaultOffsetSpec, whatever the
 * state.
 */
package app.animation

class TransitionDataLambda : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        value as x.h0_2.b_2<*>
        return PackValidator.defaultOffsetSpec
    }

    companion object {
        val Instance = TransitionDataLambda()
    }
}
