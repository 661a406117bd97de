/*
 * Keeps a string-to-string map of at most 500 entries and converts it to and from a JSON object.
 * Keys and values pass through the same two normalizers on every path in. Single puts go through
 * normalizeKey and normalizeValue under the instance lock. Parsing returns null for the whole
 * payload at the first bad key, value, duplicate or extra entry, so a partial map is never
 * returned. Serializing writes the keys in sorted order.
 */
package app.lorritec.keyboard

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.io.StringReader
import java.io.StringWriter
import java.text.Normalizer
import java.util.LinkedHashMap
import java.util.TreeMap

/**
 * Writes go through put, which holds the instance lock; entries and map return the same underlying
 * LinkedHashMap.
 */
class BoundedStringMap {
    val entries = LinkedHashMap<String, String>()
    val map: LinkedHashMap<String, String> get() = entries

    fun put(
        key: String,
        value: String,
    ): Boolean =
        synchronized(this) {
            // Put stores the normalized forms, so "Ctrl" and "ctrl" fill the same slot.
            val normalizedKey = JsonMapCodec.normalizeKey(key) ?: return@synchronized false
            val normalizedValue = JsonMapCodec.normalizeValue(value) ?: return@synchronized false
            // When the map is full, a key already present can still be overwritten. At 500 entries
            // a new key returns false and leaves the map unchanged.
            if (entries.size >= MAX_MAP_ENTRIES && !entries.containsKey(normalizedKey)) {
                return@synchronized false
            }
            entries[normalizedKey] = normalizedValue
            true
        }

    companion object JsonMapCodec {
        private const val MAX_MAP_ENTRIES = 500
        private const val MAX_MAP_JSON_CHARS = 1_000_000

        fun parse(payload: String): LinkedHashMap<String, String>? {
            // This cheap length check on UTF-16 chars runs before any tokenizing.
            if (payload.length > MAX_MAP_JSON_CHARS) {
                return null
            }
            val result = LinkedHashMap<String, String>()
            return try {
                JsonReader(StringReader(payload)).use { reader ->
                    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                        // The return exits parse from inside use, and use still closes the reader.
                        return null
                    }
                    reader.beginObject()
                    while (reader.hasNext()) {
                        // The check runs before each name is read, so a 501st member makes the
                        // whole parse fail.
                        if (result.size >= MAX_MAP_ENTRIES) {
                            return null
                        }
                        val key = normalizeKey(reader.nextName()) ?: return null
                        // Duplicates are checked after normalizing, so {"Abc":"x","abc":"y"} is
                        // rejected. Numbers, nulls and nested values are rejected as well.
                        if (result.containsKey(key) || reader.peek() != JsonToken.STRING) {
                            return null
                        }
                        result[key] = normalizeValue(reader.nextString()) ?: return null
                    }
                    reader.endObject()
                    // This rejects trailing content after the closing brace.
                    if (reader.peek() != JsonToken.END_DOCUMENT) {
                        return null
                    }
                }
                result
            } catch (e: IOException) {
                null
            }
        }

        fun parseStringMapToMap(payload: String): LinkedHashMap<String, String>? = parse(payload)

        fun toStringMapJson(entries: LinkedHashMap<String, String>): String = serialize(entries)

        /**
         * Copying into a TreeMap orders the keys by natural String order, so {"b":…, "a":…} is
         * written as {"a":…, "b":…}, whatever the insertion order was.
         */
        fun serialize(entries: LinkedHashMap<String, String>): String {
            val stringWriter = StringWriter()
            JsonWriter(stringWriter).use { writer ->
                writer.beginObject()
                TreeMap(entries).forEach { (key, value) ->
                    writer.name(key)
                    writer.value(value)
                }
                writer.endObject()
            }
            return stringWriter.toString()
        }

        // A key is either all ASCII punctuation (kept as is) or all ASCII letters (lower-cased).
        fun normalizeKey(key: String): String? {
            // Length is counted in chars, 2 to 16. For example, "a" fails here, "->" is returned
            // unchanged, "Ctrl" becomes "ctrl", and mixed keys such as "a-" or "a1" fall through
            // to null.
            if (key.length !in 2..16) {
                return null
            }
            if (key.all { character -> character in '!'..'~' && !character.isLetterOrDigit() }) {
                return key
            }
            if (key.all { character -> character in 'a'..'z' || character in 'A'..'Z' }) {
                return key.lowercase()
            }
            return null
        }

        fun normalizeValue(value: String): String? {
            // After NFC normalization, "e" followed by a combining acute accent becomes one code
            // point, which counts once toward the limit of 120.
            val normalized = Normalizer.normalize(value, Normalizer.Form.NFC)
            // Blank values, including whitespace-only values, are refused.
            if (normalized.isBlank() || normalized.codePointCount(0, normalized.length) > 120) {
                return null
            }
            // Lone surrogates are rejected; valid pairs decode to supplementary code points.
            var index = 0
            while (index < normalized.length) {
                val codePoint = normalized.codePointAt(index)
                // codePointAt returns an unpaired surrogate as its own value, which falls inside
                // this range.
                if (codePoint in 0xD800 until 0xE000) {
                    return null
                }
                index += Character.charCount(codePoint)
            }
            return normalized
        }
    }
}
