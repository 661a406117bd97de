package app.lorritec.keyboard

import java.io.File

/** Answers a clipboard file request: the message is written to the request's file in [ClipboardFileStorage]. */
object FileRequestHandler {
    /** Writes [message] to [path] (a file of [storage]) and gives that file. */
    @JvmStatic
    fun handle(storage: ClipboardFileStorage, path: String, message: String): File {
        storage.dir.mkdirs()
        return File(path).also { it.writeText(message) }
    }
}
