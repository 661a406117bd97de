package app.lorritec.keyboard

/** What the device offers the model runtimes. */
object DeviceProfile {
    /** The most threads a model session may use: the device's cores. */
    @JvmStatic
    val maxThreads: Int
        get() = Runtime.getRuntime().availableProcessors()
}
