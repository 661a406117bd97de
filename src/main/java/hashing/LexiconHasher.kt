package hashing

import java.nio.ByteBuffer
import java.security.MessageDigest

/** One number for everything a lexicon bundle is built from: equal inputs give the same fingerprint. */
object LexiconHasher {
    @JvmStatic
    fun fingerprint(source: String, customJson: String, disabled: Set<String>, filterFingerprint: Long,
                    priorityJson: String, variant: String): Long {
        val md = MessageDigest.getInstance("SHA-256")
        for (part in listOf(source, customJson, disabled.sorted().joinToString("\n"), filterFingerprint.toString(), priorityJson, variant)) {
            md.update(part.toByteArray(Charsets.UTF_8))
            md.update(0)
        }
        return ByteBuffer.wrap(md.digest()).long
    }
}
