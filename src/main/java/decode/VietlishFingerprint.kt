package decode

import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * The fingerprint of everything the Vietlish bundle is built from: the base word list [asset] and
 * its [entryCount] Vietnamese entries, both languages' user entries and their user-word filters.
 * Computed only when called, on a cache miss.
 */
class VietlishFingerprint(
    private val en: UserLexiconInputs,
    private val vi: UserLexiconInputs,
    private val asset: String,
    private val entryCount: Int,
    private val enFilter: WordList,
    private val viFilter: WordList,
) : () -> Long {
    override fun invoke(): Long {
        val md = MessageDigest.getInstance("SHA-256")
        val parts = listOf(asset, entryCount.toString(),
            en.customJson, en.priorityJson, en.disabledWords.sorted().joinToString("\n"), enFilter.fingerprint().toString(),
            vi.customJson, vi.priorityJson, vi.disabledWords.sorted().joinToString("\n"), viFilter.fingerprint().toString())
        for (part in parts) {
            md.update(part.toByteArray(Charsets.UTF_8))
            md.update(0)
        }
        return ByteBuffer.wrap(md.digest()).long
    }
}
