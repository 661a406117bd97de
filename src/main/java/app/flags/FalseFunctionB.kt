package app.flags

/** Function that always returns false. */
internal class FalseFunctionB : Function0<Boolean> {
    override fun invoke(): Boolean = false

    companion object {
        @JvmField
        val INSTANCE = FalseFunctionB()
    }
}
