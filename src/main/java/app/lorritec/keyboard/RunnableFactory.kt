package app.lorritec.keyboard

/** Makes the runnable to register for a key; null when there is none. */
fun interface RunnableFactory {
    operator fun invoke(): Runnable?
}
