/*
 * Finds this app's active input-method subtype and derives keyboard settings from it, writing some
 * of them into the passed Config and returning the layout. The enabled subtypes are fetched first,
 * then the current subtype is matched against them and its "default_layout" value is looked up in
 * LayoutsPreference.LayoutStore. The "extra_keys" values of every enabled subtype are parsed and
 * merged into config.extra_keys_subtype. Callers read that field after this call.
 */
package app.lorritec.keyboard

import android.content.Context
import android.content.res.Resources
import android.view.inputmethod.InputMethodManager
import android.view.inputmethod.InputMethodSubtype
import app.lorritec.keyboard.prefs.LayoutsPreference

class KeyboardLoader(private val context: Context) {

    private val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /// Load data parameterized by the current subtype.
    /// Fetches the list of enabled subtypes of this IME from the system.
    fun loadKeyboard(config: Config, res: Resources, subtype: InputMethodSubtype?): KeyboardData? {

        config.shouldOfferVoiceTyping = true

        // Extra keys
        config.extra_keys_subtype = null

        val pkg = context.packageName
        // Only the first enabled input method with this package name is used; if there is none,
        // the list is empty, so the subtype search below finds nothing.
        val enabled = inputMethodManager.enabledInputMethodList.firstOrNull { imi ->
            imi.packageName == pkg
        }?.let { imi ->
            inputMethodManager.getEnabledInputMethodSubtypeList(imi, true)
        } ?: emptyList()

        // Without an explicit subtype, find the current one in the list of enabled
        // subtypes: an equal subtype first, else one with the same language tag.
        val currentSubtype = subtype ?: inputMethodManager.currentInputMethodSubtype?.let { st ->
            enabled.firstOrNull { st == it }
                ?: enabled.firstOrNull { it.languageTag == st.languageTag }
        }

        // With no resolved subtype, extra_keys_subtype keeps the null set above and the method
        // returns null.
        val ret = currentSubtype?.let { sub ->
            val layoutString = sub.getExtraValueOf("default_layout")
            val layoutOverride = layoutString?.let { layout ->
                LayoutsPreference.LayoutStore.layoutFor(res, layout)
            }
            // Initial loading of the extra keys
            val extra_key_subtypes = enabled.map { subtype ->
                val extra_keys = subtype.getExtraValueOf("extra_keys")
                // One subtype's script is attached to every entry parsed from that subtype.
                val script = subtype.getExtraValueOf("script")
                if (extra_keys != null) {
                    // Format: "key:alt1:alt2@anchor|key2..."
                    val entries = ArrayList<KeyValueSet.Entry>()
                    // Example: "a:b:c@d" gives key a, alternatives [b, c] and anchor d, while "a"
                    // alone gives no alternatives and a null anchor.
                    for (keyDesc in extra_keys.split("|")) {
                        val parts = keyDesc.split("@", limit = 2)
                        val names = parts[0].split(":")
                        val key = KeyValue.getKeyByName(names[0])
                        val alternatives = names.drop(1).map { KeyValue.getKeyByName(it) }
                        val anchor = if (parts.size > 1) KeyValue.getKeyByName(parts[1]) else null
                        entries.add(KeyValueSet.Entry(key, script, alternatives, anchor))
                    }
                    KeyValueSet(entries)
                } else
                    KeyValueSet.Empty
            }
            // Merge the extra keys of all enabled subtypes, one entry per key.
            // Conflicting scripts or anchors are dropped.
            val merged = LinkedHashMap<KeyValue, KeyValueSet.Entry>()
            for (set in extra_key_subtypes) {
                for (entry in set.entries) {
                    val existing = merged[entry.key]
                    // Example: scripts "latin" then null keep "latin", but "latin" then "cyrillic"
                    // give null. A later non-null script replaces that null again, because a null
                    // existing script never counts as a conflict.
                    val mergedEntry = if (existing != null) {
                        val mergedScript = if (entry.script == null) existing.script
                        else if (existing.script != null && entry.script != existing.script) null
                        else entry.script
                        val mergedAnchor = if (entry.anchor == null) existing.anchor
                        else if (existing.anchor != null && entry.anchor != existing.anchor) null
                        else entry.anchor
                        // Alternatives are concatenated with the newer subtype's first, and
                        // duplicates are kept.
                        KeyValueSet.Entry(
                            entry.key,
                            mergedScript,
                            entry.alternatives + existing.alternatives,
                            mergedAnchor
                        )
                    } else entry
                    // Reassigning an existing key keeps its first-seen position in the
                    // LinkedHashMap.
                    merged[entry.key] = mergedEntry
                }
            }
            val extra_keys = KeyValueSet(merged.values)
            config.extra_keys_subtype = extra_keys
            layoutOverride
        }
        return ret
    }
}
