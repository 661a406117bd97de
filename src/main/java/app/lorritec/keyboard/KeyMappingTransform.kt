/*
 * Builds a copy of a keyboard key in which each value slot is passed through mapper, and the key's
 * other fields are carried over unchanged. A slot becomes null if it was empty, if its flag 1 is
 * set but its value has no keyOverrides entry, or if its value is excluded. With firstOnly set,
 * slot 0 is not dropped for being excluded.
 */
package app.lorritec.keyboard

import java.util.LinkedHashSet
import java.util.TreeMap

class KeyMappingTransform(
    val keyOverrides: TreeMap<KeyValue, Any>,
    val excludedValues: LinkedHashSet<KeyValue>,
    val firstOnly: Boolean,
    val mapper: (KeyValue) -> KeyValue?
) : KeyboardData.KeyMapper() {
    override fun mapKey(key: KeyboardData.Key): KeyboardData.Key {
        val newKeys = MutableList<KeyValue?>(key.keys.size) { i ->
            val kv = key.keys[i] ?: return@MutableList null
            val isFirst = i == 0
            val hasIndication = key.keyHasFlag(i, 1)
            if (hasIndication && kv !in keyOverrides) return@MutableList null
            if (kv in excludedValues && !(firstOnly && isFirst)) return@MutableList null
            mapper(kv)
        }
        return KeyboardData.Key(
            newKeys, key.anticircle, key.keysflags, key.width,
            key.shift, key.indication, key.style
        )
    }
}
