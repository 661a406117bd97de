package app.lorritec.keyboard

import android.content.Context
import java.io.File

/** Finds a media clip's file and tells whether a GIF or WebP one is animated (more than one frame). */
class ClipImageDecoder(private val context: Context) {
    fun fileFor(path: String): File = File(path).takeIf { it.isAbsolute } ?: File(context.filesDir, path)

    /** A GIF with more than one image block. */
    fun isAnimatedGif(path: String): Boolean {
        val bytes = File(path).readBytes()
        var frames = 0
        for (i in 0 until bytes.size - 2) {
            // A graphic control extension (21 F9 04) comes before each frame.
            if (bytes[i] == 0x21.toByte() && bytes[i + 1] == 0xF9.toByte() && bytes[i + 2] == 0x04.toByte() && ++frames > 1) return true
        }
        return false
    }

    /** A WebP with an ANIM chunk. */
    fun isAnimatedWebp(path: String): Boolean {
        val head = File(path).readBytes()
        return String(head, Charsets.ISO_8859_1).contains("ANIM")
    }
}
