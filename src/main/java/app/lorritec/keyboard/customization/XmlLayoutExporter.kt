package app.lorritec.keyboard.customization

import android.util.Log
import app.lorritec.keyboard.KeyValue
import java.util.Locale

/**
 * Writes short-swipe mappings into a custom layout's main XML subkeys.
 *
 * Each key of the layout's main XML is matched to the mappings for its key code,
 * resolved from its runtime `KeyValue` name (e.g. `loc a`) or, failing that, from
 * the lowercased key text. The matching subkeys are set to the mapped value via
 * [LayoutSubkeyXml], or cleared for removals, and the updated XML is returned.
 *
 * Mappings whose value has no layout-XML literal are returned in
 * [Injection.notWritten].
 */
object XmlLayoutExporter {

    private const val TAG = "XmlLayoutExporter"

    /** Result of injecting mappings into a layout XML. */
    data class Injection(
        val xml: String,
        /** Mappings the XML could not express. */
        val notWritten: List<ShortSwipeMapping>,
    )

    /**
     * Returns [layoutXml] with [mappings] injected as main-layout subkeys, and the
     * mappings the XML could not express. When the XML cannot be read it is handed
     * back untouched with all mappings reported as not written; the error is
     * logged rather than thrown.
     */
    fun injectMappings(layoutXml: String, mappings: List<ShortSwipeMapping>): Injection {
        /**
         * An empty list returns before the XML is parsed, so unreadable XML is neither logged nor
         * reported when there is nothing to write.
         */
        if (mappings.isEmpty()) return Injection(layoutXml, emptyList())

        val keys = try {
            LayoutSubkeyXml.mainValues(layoutXml)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Layout XML could not be read; exported without short swipes", e)
            // Nothing was written, so every mapping is reported as not written.
            return Injection(layoutXml, mappings)
        }

        // Index mappings by their canonical key code.
        val byTarget = mappings.groupBy { ShortSwipeKeyCodes.canonical(it.keyCode) }

        var xml = layoutXml
        /**
         * A set, because one mapping can match several keys with the same code and would otherwise
         * be reported more than once; insertion order keeps the report in first-seen order.
         */
        val notWritten = LinkedHashSet<ShortSwipeMapping>()
        keys.forEachIndexed { rowIndex, row ->
            row.forEachIndexed { keyIndex, value ->
                if (value == null) return@forEachIndexed
                val code = runtimeCode(value)
                // A runtime code with no mappings also falls back to the lowercased key text.
                val forKey = code?.let { byTarget[it] }
                    ?: byTarget[value.lowercase(Locale.ROOT)]
                    ?: return@forEachIndexed
                for (mapping in forKey) {
                    // Removed swipes clear the subkey; mappings without a
                    // layout-XML literal are reported as not written.
                    val layoutValue = if (mapping.isRemoval) null
                    else XmlAttributeMapper.layoutValue(mapping)
                    if (layoutValue == null && !mapping.isRemoval) {
                        notWritten.add(mapping)
                        continue
                    }
                    // Row and key indexes come from the single parse of layoutXml, while each call
                    // gets the XML as changed by earlier calls. For the same key and direction,
                    // the last mapping applied wins.
                    xml = LayoutSubkeyXml.setSubkey(xml, rowIndex, keyIndex, mapping.direction, layoutValue)
                }
            }
        }
        return Injection(xml, notWritten.toList())
    }

    /** Maps a `loc <name>` XML key cell to its key code, or null when unknown. */
    private fun runtimeCode(keyCell: String): String? {
        return try {
            // Only a leading "loc " is removed; other cells are looked up by their trimmed text.
            val keyName = keyCell.removePrefix("loc ").trim()
            ShortSwipeKeyCodes.ofKey(KeyValue.getKeyByName(keyName))
        } catch (e: Exception) {
            null
        }
    }
}
