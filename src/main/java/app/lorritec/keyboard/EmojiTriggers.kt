/*
 * Suggests an emoji for the word just finished, alone or followed by the word being typed, by
 * matching against phrases registered once at initialization. register places each phrase by its
 * hash using linear probing. lookup rebuilds the same hash from the two words, so it reaches the
 * same probe chain without joining them into a new string.
 */
package app.lorritec.keyboard

/**
 * Static phrase → emoji triggers kept in a 256-slot open-addressing table.
 * Matching is case-insensitive and exact.
 */
object EmojiTriggers {
    /**
     * Declared above the init block so it exists when register runs, since property initializers
     * and init blocks execute in source order.
     */
    private val TABLE = arrayOfNulls<Trigger>(256)

    fun lookup(previousWord: String, typedWord: String?): String? {
        // Stored phrases are at most 16 characters, so longer input never matches; for example,
        // "bubble" plus "tea" gives 6 + 1 + 3 = 10.
        if (previousWord.length !in 1..16) return null
        val length = previousWord.length + (typedWord?.length?.plus(1) ?: 0)
        if (length > 16) return null
        var hash = 0
        // The loop reproduces String.hashCode over the lowercased characters, so registered
        // phrases must be lowercase for their slot to be reached.
        for (char in previousWord) hash = 31 * hash + char.lowercaseChar().code
        typedWord?.let {
            // The two words are joined by a single space in the stored trigger.
            hash = 31 * hash + ' '.code
            for (char in it) hash = 31 * hash + char.lowercaseChar().code
        }
        // Folding the high 16 bits into the low ones before masking with 255 spreads hashes that
        // differ only in upper bits across the 256 slots.
        var slot = (hash xor (hash ushr 16)) and 255
        repeat(TABLE.size) {
            // Slots are never cleared, so an empty slot ends the chain and the phrase is absent.
            val trigger = TABLE[slot] ?: return null
            val text = trigger.text
            // Equal length plus a matching prefix, space and second word means the whole stored
            // phrase matched.
            if (text.length == length && text.startsWith(previousWord, ignoreCase = true) &&
                (typedWord == null || (text[previousWord.length] == ' ' &&
                    text.startsWith(typedWord, previousWord.length + 1, ignoreCase = true)))) {
                return trigger.emoji
            }
            slot = (slot + 1) and 255
        }
        return null
    }

    private fun register(texts: Array<String>, emoji: String) {
        texts.forEach { text ->
            check(text.length <= 16)
            var slot = (text.hashCode() xor (text.hashCode() ushr 16)) and 255
            val start = slot
            while (true) {
                val current = TABLE[slot]
                if (current == null) break
                // An identical phrase has the same start slot, so it must lie on this chain before
                // the first empty slot; every duplicate is therefore caught and fails
                // initialization.
                check(current.text != text) { "Duplicate emoji trigger: $text" }
                slot = (slot + 1) and 255
                // Wrapping back to the start slot means all 256 slots are taken.
                check(slot != start) { "Emoji trigger table is full" }
            }
            TABLE[slot] = Trigger(text, emoji)
        }
    }

    init {
        register(arrayOf("coffee", "cà phê", "ca phe"), "☕")
        register(arrayOf("bubble tea", "boba", "trà sữa", "tra sua"), "🧋")
        register(arrayOf("baguette", "bánh mì", "banh mi"), "🥖")
        register(arrayOf("noodles", "phở", "pho", "mì"), "🍜")
        register(arrayOf("beer", "bia"), "🍺")
        register(arrayOf("green tea", "trà xanh", "tra xanh"), "🍵")
        register(arrayOf("pizza"), "🍕")
        register(arrayOf("burger"), "🍔")
        register(arrayOf("ice cream", "kem lạnh", "kem lanh"), "🍦")
        register(arrayOf("watermelon", "dưa hấu", "dua hau"), "🍉")
        register(arrayOf("cake", "bánh kem", "banh kem"), "🍰")
        register(arrayOf("heart", "love", "trái tim", "trai tim", "tim", "yêu", "yeu"), "❤️")
        register(arrayOf("broken heart", "tim vỡ", "tim vo"), "💔")
        register(arrayOf("cười", "cuoi", "haha", "lol"), "😂")
        register(arrayOf("khóc", "khoc", "cry"), "😭")
        register(arrayOf("happy", "vui vẻ", "vui ve"), "😊")
        register(arrayOf("ngủ", "sleep", "sleepy", "buồn ngủ", "buon ngu"), "😴")
        register(arrayOf("kiss", "hôn gió", "hon gio"), "😘")
        register(arrayOf("ok", "okay", "ổn"), "👌")
        register(arrayOf("like", "thumbs up", "tuyệt"), "👍")
        register(arrayOf("thanks", "thank you", "cảm ơn", "cam on"), "🙏")
        register(arrayOf("hello", "goodbye", "xin chào", "xin chao", "tạm biệt", "tam biet"), "👋")
        register(arrayOf("applause", "vỗ tay", "vo tay"), "👏")
        register(arrayOf("congrats", "congratulations", "birthday", "chúc mừng", "chuc mung", "sinh nhật", "sinh nhat"), "🎉")
        register(arrayOf("tết", "tet", "lì xì", "li xi"), "🧧")
        register(arrayOf("money", "tiền", "tien"), "💸")
        register(arrayOf("fire", "lửa", "lua"), "🔥")
        register(arrayOf("volcano", "núi lửa", "nui lua"), "🌋")
        register(arrayOf("rain", "mưa", "mua"), "🌧️")
        register(arrayOf("sun", "nắng", "nang", "mặt trời", "mat troi"), "☀️")
        register(arrayOf("snow", "tuyết"), "❄️")
        register(arrayOf("rainbow", "cầu vồng", "cau vong"), "🌈")
        register(arrayOf("rose", "hoa hồng", "hoa hong"), "🌹")
        register(arrayOf("cat", "mèo", "meo"), "🐱")
        register(arrayOf("dog", "chó"), "🐶")
        register(arrayOf("butterfly", "bướm", "buom"), "🦋")
        register(arrayOf("vietnam", "việt nam", "viet nam"), "🇻🇳")
        register(arrayOf("airplane", "máy bay", "may bay"), "✈️")
    }

    private data class Trigger(val text: String, val emoji: String)
}
