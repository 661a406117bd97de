/*
 * Builds a PracticeSession from a comma-separated body, but only when the two keys match.
 * parseSession selects the single practice entry and reads its version tag. It then collects the
 * semicolon-separated name=value pairs into a map and checks them by version rules, with
 * parseBoundedInt used for every number.
 */
package app.practice

object PracticeParser {
    /** Parses a non-empty string of at most [maxDigits] ASCII digits; anything else gives null. */
    fun parseBoundedInt(maxDigits: Int, value: String?): Int? =
        when {
            value == null || value.isEmpty() || value.length > maxDigits -> null
            // The digit check rejects signs that toInt would accept, such as "+5"; with maxDigits
            // 6, "999999" parses and "1234567" gives null.
            value.all { it in '0'..'9' } -> value.toInt()
            else -> null
        }

    /**
     * Reads the single `app.lorritec.keyboard.practice=` entry of a comma-separated [body] into a
     * [PracticeSession]. Returns null when the keys don't match, the entry is missing, repeated or
     * too long, or any of its fields is unknown, duplicated or invalid.
     */
    internal fun parseSession(
        body: String?,
        mKey: String,
        kKey: String,
        kTooLong: Boolean,
    ): PracticeSession? {
        // An empty kKey fails even when mKey is also empty.
        if (kTooLong || kKey.isEmpty() || mKey != kKey || body.isNullOrEmpty()) return null
        val fields = body.split(',').map { it.trim() }
        // Fields are trimmed first, so a leading space before the prefix still matches; two
        // practice entries give null.
        val intent = fields.filter { it.startsWith("app.lorritec.keyboard.practice=") }
        if (intent.size != 1) return null
        val value = intent[0]
        if (value.length > 96) return null
        val parts = value.split(';')
        val version =
            when (parts.firstOrNull()) {
                "app.lorritec.keyboard.practice=v1" -> "v1"
                "app.lorritec.keyboard.practice=v2" -> "v2"
                else -> return null
            }
        val seen = HashMap<String, String>(4)
        for (part in parts.drop(1)) {
            val equals = part.indexOf('=')
            // A part with no '=' or with an empty name ('=' at index 0) rejects the whole entry.
            if (equals <= 0) return null
            val name = part.substring(0, equals)
            val known = when (version) {
                "v1" -> name == "beat" || name == "method" || name == "cue"
                "v2" -> name == "hole" || name == "beat" || name == "method" || name == "cue"
                else -> false
            }
            // put returns the earlier value, so a repeated name such as "beat=1;beat=2" returns
            // null.
            if (!known || seen.put(name, part.substring(equals + 1)) != null) return null
        }
        // A missing cue becomes 0, but a cue that is present and invalid, such as "cue=" or
        // "cue=1234567", gives null.
        val cue = seen["cue"]
            ?.let { parseBoundedInt(6, it) }
            ?: if ("cue" in seen) return null else 0
        if (version == "v1") {
            // v1 requires beat and method; beat 0 skips the Beat.find check.
            val beatNumber = parseBoundedInt(1, seen["beat"]) ?: return null
            if (beatNumber != 0 && Beat.find(beatNumber) == null) return null
            return PracticeSession(
                beat = Beat.find(beatNumber),
                method = seen["method"]?.let(BackupHeader::find) ?: return null,
                cue = cue,
                hole = null,
            )
        }
        val hole = parseBoundedInt(1, seen["hole"]) ?: return null
        // Only v2 requires hole, so "hole=0" fails.
        if (hole !in 1..9) return null
        // Unlike v1, a missing method falls back to TELEX and a missing beat to 0, but an invalid
        // value still gives null.
        val method =
            seen["method"]?.let { BackupHeader.find(it) ?: return null } ?: BackupHeader.TELEX
        val beat = seen["beat"]?.let { parseBoundedInt(1, it) ?: return null } ?: 0
        if (beat != 0 && Beat.find(beat) == null) return null
        return PracticeSession(
            beat = Beat.find(beat),
            method = method,
            cue = cue,
            hole = hole,
        )
    }
}
