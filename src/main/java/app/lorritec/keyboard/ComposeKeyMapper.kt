/*
 * Maps a key through ComposeKey.apply at composeIndex and returns the key unchanged when that
 * gives no result.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.KeyboardData.KeyMapper

class ComposeKeyMapper(val composeIndex: Int) : KeyMapper() {
    override
    fun mapKey(k: KeyValue, isKeyDown: Boolean): KeyValue {
        var r = ComposeKey.apply(composeIndex, k)
        if (r == null)
            r = k
        return r
    }
}
