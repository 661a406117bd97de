package app.lorritec.keyboard.customization

import app.lorritec.keyboard.KeyValue
import f2.KeyLabels
import java.util.HashMap
import java.util.Locale

/**
 * Kısa swipe eşlemelerinin tuş kodlarını kanonik hale getirir ve
 * kullanıcıya gösterilecek adlarını üretir.
 */
object ShortSwipeKeyCodes {
    /** Yazılan karakterlerin karşılık geldiği özel tuş adları. */
    private val TYPED_TEXT_KEYS = mapOf(
        "\r" to "enter",
        "\n" to "enter",
        " " to "space",
        "\t" to "tab"
    )

    /** Glif bayrağı taşıyan özel tuşlar, küçük harfli metinlerine göre. */
    @JvmStatic
    fun createGlyphKeyMap(): HashMap<String, KeyValue> {
        val map = HashMap<String, KeyValue>()
        val enter = ShortSwipeKeyCodes.TYPED_TEXT_KEYS.values
        val commands = CommandRegistry.ALL_COMMANDS.map { it.name }
        for (name in enter + commands) {
            val glyph = KeyValue.getSpecialKeyByName(name)
                ?: continue
            // Only special keys with this flag are indexed. Other names fall through to char or
            // string keys in keyValueOf.
            if (!glyph.hasFlagsAny(16777216)) continue
            // putIfAbsent keeps the first key per lowercase text. Typed-key names come before
            // command names, so they win a clash.
            map.putIfAbsent(glyph.string.lowercase(Locale.ROOT), glyph)
        }
        return map
    }

    /**
     * Built on first lookup, since it reads KeyValue and CommandRegistry.
     */
    private val glyphKeys: Map<String, KeyValue> by lazy { createGlyphKeyMap() }

    @JvmStatic
    fun canonical(keyCode: String): String {
        // Locale.ROOT keeps results independent of the device locale. "\r" and "\n" both become
        // the enter key's lowercase string.
        val typed = TYPED_TEXT_KEYS[keyCode] ?: return keyCode.lowercase(Locale.ROOT)
        return KeyValue.getKeyByName(typed).string.lowercase(Locale.ROOT)
    }

    /**
     * keyValue verilmezse tuş kodundan çözülür. Kontrol ve özel alan
     * karakterleri etiketten atılır; tek karakter büyük harfe çevrilir,
     * hiçbir şey kalmazsa kod noktası gösterilir.
     */
    @JvmStatic
    fun displayName(
        keyCode: String,
        keyValue: KeyValue?,
        getString: (Int) -> String
    ): String {
        val key = keyValue ?: keyValueOf(keyCode)
        val label = KeyLabels.label(key, getString)
            .filter { it.code !in 0xE000..0xF8FF && !it.isISOControl() }
        return when {
            label.length == 1 -> label.uppercase(Locale.ROOT)
            // An empty label on a key whose string starts with a tab gives "U+0009". An empty key
            // string gives "U+0000".
            label.isEmpty() -> "U+%04X".format(key.string.firstOrNull()?.code ?: 0)
            else -> label
        }
    }

    @JvmStatic
    fun keyValueOf(keyCode: String): KeyValue {
        val canon = canonical(keyCode)
        // An indexed glyph key takes priority over a plain char or string key with the same text.
        glyphKeys[canon]?.let { return it }
        return when {
            canon.length == 1 -> KeyValue.makeCharKey(canon[0])
            else -> KeyValue.makeStringKey(canon)
        }
    }

    /** Tuşun kanonik kodu; tuş yoksa ya da kod boşsa null. */
    @JvmStatic
    fun ofKey(key: KeyValue?): String? = key?.string?.let(::canonical)?.takeIf { it.isNotEmpty() }
}
