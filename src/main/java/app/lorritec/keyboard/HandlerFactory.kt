package app.lorritec.keyboard

/** Makes the lazily created handler objects; kind 7 is MainHandlerHolder's scheduler on the main looper. */
class HandlerFactory(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        7 -> MainHandlerHolder.MainHandlerScheduler()
        else -> throw IllegalArgumentException("kind $kind")
    }
}
