package app.spans

import app.font.FontFamily
import app.font.cache.FontRequestNode

/** What TypefaceSpanSetter resolves a span's font through: its [loader]. */
interface FontManagerHost {
    val loader: Loader

    /** The font resolver, and the resolutions still loading (the latest first), so that a change can be noticed. */
    interface Loader {
        val fontResolver: FontFamily.FontResolver
        var fontRequests: FontRequestNode?
    }
}
