package app.lorritec.keyboard

/** Flattens a translucent colour onto an opaque background, channel by channel. */
object ColorCompositor {
    /** The channel at [shift] of [color] drawn with [alpha] (0..255) over [background]. */
    @JvmStatic
    fun channel(color: Int, background: Int, alpha: Int, shift: Int): Int {
        val fg = (color ushr shift) and 0xff
        val bg = (background ushr shift) and 0xff
        return (fg * alpha + bg * (255 - alpha)) / 255
    }
}
