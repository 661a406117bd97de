package app.lorritec.keyboard

/** How much the swipe engines log while loading and decoding: 0 is quiet. */
object TraceConfig {
    @JvmStatic
    @Volatile
    var level: Int = 0
}
