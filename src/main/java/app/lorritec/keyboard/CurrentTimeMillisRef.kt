package app.lorritec.keyboard

/** Function reference to [System.currentTimeMillis]; [CURRENT_TIME_MILLIS] is the shared instance. */
class CurrentTimeMillisRef(
    arity: Int,
    ownerClass: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, ownerClass, name, signature, flags), kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        // The long result is returned boxed, because Function0 returns Any?.
        return java.lang.System.currentTimeMillis()
    }

    companion object {
        /**
         * JvmField exposes this as a static field. "()J" is the JVM descriptor for a no-argument
         * method returning long.
         */
        @JvmField
        val CURRENT_TIME_MILLIS : CurrentTimeMillisRef =
            CurrentTimeMillisRef(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)
    }
}
