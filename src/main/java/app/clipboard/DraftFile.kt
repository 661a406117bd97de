/*
 * Wraps one draft file and its ".tmp" sibling. Persisted groups a tab, row id, original and full
 * text, and selection bounds. The companion writes strings as an int byte count followed by UTF-8
 * bytes, and reads them back with a length limit.
 */
package app.clipboard

import app.lorritec.keyboard.KeyboardTab
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException

/**
 * A draft file on disk.
 *
 * Strings are written as UTF-8 with an int length.
 */
internal class DraftFile(@JvmField internal val file: File) {

    internal data class Persisted(
        @JvmField val tab: KeyboardTab,
        @JvmField val rowId: Long,
        @JvmField val originalContent: String,
        @JvmField val fullText: String,
        @JvmField val selectionStart: Int,
        @JvmField val selectionEnd: Int,
    )

    fun deleteWithTemp() {
        try {
            file.delete()
            // The sibling sits in the same directory, named after the file plus ".tmp". A
            // SecurityException from either delete is swallowed.
            File(file.parentFile, file.name + ".tmp").delete()
        } catch (e: SecurityException) { /* best-effort */ }
    }

    internal companion object {
        @JvmStatic fun writeString(out: DataOutputStream, s: String) {
            val b = s.toByteArray(Charsets.UTF_8)
            out.writeInt(b.size)
            out.write(b)
        }

        fun readString(inp: DataInputStream, limit: Long): String {
            val len = inp.readInt()
            // The length is checked before allocating, so a corrupt count cannot request a huge or
            // negative buffer. The limit counts bytes, not chars.
            if (len < 0 || len > limit) throw IOException("bad string length $len")
            val b = ByteArray(len)
            inp.readFully(b)
            return String(b, Charsets.UTF_8)
        }
    }
}
