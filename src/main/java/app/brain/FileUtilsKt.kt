/*
 * Small helpers for model installation: file-name checks, SHA-256 hex matching and formatting,
 * install failures and cancellation checks.
 */
package app.brain

import java.io.File
import java.util.concurrent.CancellationException

internal val sha256Regex = "[0-9a-f]{64}".toRegex()

internal fun sanitizeFileName(raw: String): String? {
    val name = raw.trim()

    // Length is checked on the trimmed name, but the loop below checks the untrimmed input, so a
    // trailing tab or newline still rejects it.
    if (name.length !in 1..160) return null
    if (name == "." || name == "..") return null

    for (c in raw) {
        if (c == '/' || c == '\\' || Character.isISOControl(c)) return null
    }

    return name
}

internal fun failInstall(error: ModelInstallError): Nothing = throw ModelInstallException(error)

internal fun ByteArray.toHex(): String {
    val out = StringBuilder(size * 2)

    for (b in this) {
        // Masking makes bytes unsigned, e.g. byte -1 gives 255 and appends "ff".
        val value = b.toInt() and 0xff
        out.append("0123456789abcdef"[value ushr 4])
        out.append("0123456789abcdef"[value and 0x0f])
    }

    return out.toString()
}

internal fun checkNotCancelled(file: File? = null) {
    if (Thread.currentThread().isInterrupted) throw CancellationException()
    // The file vanishing or stopping being a regular file counts as cancellation.
    if (file != null && !file.isFile) throw CancellationException()
}
