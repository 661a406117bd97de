/*
 * Holds one pinned entry with its content, timestamps, ordering position, tags and optional media.
 * equals and hashCode are written out because thumbnailBlob is a ByteArray, which generated
 * versions would compare by reference; both use its contents instead. parseStringList turns JSON
 * array text into a list of strings.
 */
package app.lorritec.keyboard

import org.json.JSONArray

data class PinnedEntry(
    val id: Long,
    val content: String,
    val contentHash: String,
    val createdTimestamp: Long,
    val pinnedTimestamp: Long,
    val position: Double,
    val tags: List<String>,
    val mimeType: String,
    val thumbnailBlob: ByteArray?,
    val mediaPath: String?,
    val isPrivate: Boolean,
    val sourcePackage: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PinnedEntry) return false
        if (id != other.id) return false
        if (content != other.content) return false
        if (contentHash != other.contentHash) return false
        if (createdTimestamp != other.createdTimestamp) return false
        if (pinnedTimestamp != other.pinnedTimestamp) return false
        // compareTo follows Double.equals: NaN equals NaN, and 0.0 differs from -0.0. This keeps
        // equals consistent with position.hashCode().
        if (position.compareTo(other.position) != 0) return false
        if (tags != other.tags) return false
        if (mimeType != other.mimeType) return false
        // contentEquals treats two null blobs as equal and compares non-null blobs byte by byte.
        if (!thumbnailBlob.contentEquals(other.thumbnailBlob)) return false
        if (mediaPath != other.mediaPath) return false
        if (isPrivate != other.isPrivate) return false
        if (sourcePackage != other.sourcePackage) return false

        return true
    }

    companion object {
        fun parseStringList(json: String?): List<String> {
            // Null, empty, blank and "[]" input return an empty list without parsing.
            if (json.isNullOrEmpty() || json.isBlank() || json == "[]") return emptyList()
            return try {
                val array = JSONArray(json)
                (0 until array.length()).map { array.getString(it) }
            } catch (e: Exception) {
                // Malformed JSON gives an empty list rather than a partial one: ["a","b"] gives a
                // and b, but a truncated ["a", gives nothing.
                emptyList()
            }
        }
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, so equal entries get equal hashes.
        var result = id.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + contentHash.hashCode()
        result = 31 * result + createdTimestamp.hashCode()
        result = 31 * result + pinnedTimestamp.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + mimeType.hashCode()
        // A null blob adds 0, which matches equals treating two null blobs as equal.
        result = 31 * result + (thumbnailBlob?.contentHashCode() ?: 0)
        result = 31 * result + (mediaPath?.hashCode() ?: 0)
        result = 31 * result + isPrivate.hashCode()
        result = 31 * result + (sourcePackage?.hashCode() ?: 0)
        return result
    }
}
