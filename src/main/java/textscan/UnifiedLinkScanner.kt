package textscan

import app.detect.ClipboardItemKind
import app.detect.EntityDetector
import app.emphasis.Options

/** Finds the links, email addresses, phone numbers and codes in a text, token by token. */
object UnifiedLinkScanner {
    /** What a span holds; addresses, numbers and codes are personal and never kept as labels. */
    enum class Kind(val isSensitive: Boolean) { URL(false), EMAIL(true), PHONE(true), OTP(true) }

    class Span(val kind: Kind, val range: IntRange)

    /** Zeroes a key that is no longer used. */
    @JvmStatic
    fun wipe(bytes: ByteArray) = bytes.fill(0)

    /** The spans of [text]; a text the detector can't read yields none. */
    @JvmStatic
    fun extractSafe(text: String, options: Options): List<Span> = try {
        Regex("\\S+").findAll(text).mapNotNull { token ->
            val kind = when (EntityDetector.classify(token.value.trimEnd('.', ',', ';', ':', '!', '?'))?.kind) {
                ClipboardItemKind.URL -> Kind.URL
                ClipboardItemKind.EMAIL -> Kind.EMAIL
                ClipboardItemKind.PHONE -> Kind.PHONE
                ClipboardItemKind.OTP -> Kind.OTP
                else -> null
            }
            kind?.let { Span(it, token.range) }
        }.toList()
    } catch (e: RuntimeException) {
        emptyList()
    }
}
