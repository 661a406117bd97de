package app.lorritec.keyboard

import java.io.File

/** A folder of the clipboard's files: a request's file is named by its id inside it. */
class ClipboardFileStorage(@JvmField val dir: File) {
    fun resolveFile(name: String): File = File(dir, name)
}
