package logging

/** The app's warning log under the name these callers use; log.Log2 writes it. */
object Log2 {
    /** A message built from its parts, e.g. "Listener failed (" + the error's name + ")". */
    @JvmStatic
    fun logParts(prefix: String, detail: String?, suffix: String, tag: String) = log.Log2.logMessage(prefix, (detail ?: "") + suffix, tag)

    @JvmStatic
    fun logFailure(message: String, detail: String?, tag: String) = log.Log2.logMessage(message, detail, tag)
}
