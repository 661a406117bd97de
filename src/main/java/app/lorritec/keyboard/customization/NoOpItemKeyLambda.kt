/*
 * Stateless key function shared through the INSTANCE field, so one object serves every call site.
 */
package app.lorritec.keyboard.customization

// Returns null for every item
class `NoOpItemKeyLambda` : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(`it`: Any?): Any? {
        return null;
    }

    companion object {
        @JvmField
        val INSTANCE = NoOpItemKeyLambda()
    }
}
