package app.lorritec.keyboard

import java.io.File

/** Answers a clip file request (decode.BiActionDispatcher kind 4): the message is written to the clip's file in the store. */
object FileRequestHandler {
    /** Writes [message] to the clip file at [path] (one of [store]'s, as [ClipboardDbHelper.resolveFile] gives it) and gives that file. */
    @JvmStatic
    fun handle(store: ClipboardDbHelper, path: String, message: String): File =
        store.save(path, message.toByteArray())
}
