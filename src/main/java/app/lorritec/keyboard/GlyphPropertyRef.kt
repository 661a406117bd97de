/*
 * Exposes WordEntry.glyph as a property reference; get casts its receiver, so any other type
 * throws ClassCastException.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.ExpressionGroups.WordEntry
import kotlin.jvm.internal.PropertyReference1Impl

object GlyphPropertyRef : PropertyReference1Impl(
    WordEntry::class.java, "glyph", "getGlyph()Ljava/lang/String;", 0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as WordEntry).glyph
    }
}
