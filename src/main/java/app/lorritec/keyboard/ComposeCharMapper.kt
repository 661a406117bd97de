/*
 * Maps each key for a compose step. Keys removed by the pane check give null. Char keys may first
 * be swapped by the inverse numpad mapping and, when composeIndex is not -1, run through
 * ComposeKey.apply. Every other key kind goes to LayoutModifier.modify_key.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.KeyboardData.KeyMapper

class ComposeCharMapper(val composeIndex: Int, val applyInverseNumpad: Boolean) : KeyMapper() {
    override
    fun mapKey(k: KeyValue, isKeyDown: Boolean): KeyValue? {
        if (LayoutModifier.paneLocKeyStripped(k, isKeyDown, LayoutModifier.globalConfig.extra_keys_param, LayoutModifier.globalConfig.extra_keys_custom))
            return null
        if (k.kind == KeyValue.Kind.Char) {
            var c: Char = k.char
            if (applyInverseNumpad && LayoutModifier.globalConfig.inverse_numpad) {
                c = LayoutModifier.inverse_numpad_char(c)
            }
            var r: KeyValue? = null
            if (composeIndex != -1) {
                r = ComposeKey.apply(composeIndex, c)
            }
            if (r != null)
                return r
            // A copy with the swapped char is returned only when the inverse numpad mapping
            // changed it; otherwise the original key is returned.
            if (c != k.char)
                return k.withChar(c)
            return k
        }
        return LayoutModifier.modify_key(k)
    }
}
