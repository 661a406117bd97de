package app.entity

// Function reference to System.currentTimeMillis.
object CurrentTimeReference : () -> Long {
    /**
     * Usable anywhere a () -> Long clock is expected; returns epoch milliseconds.
     */
    override fun invoke(): Long {
        val a = System.currentTimeMillis()
        return a
    }
}
