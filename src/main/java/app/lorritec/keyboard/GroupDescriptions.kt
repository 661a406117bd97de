/*
 * Gives emoji group tabs an English or Vietnamese display name. categoryName returns the recent
 * name for category -1 and otherwise looks the trimmed label up in a fixed table. Failing that, it
 * falls back to more emoji or text faces by checking the label's characters. Name carries both
 * spellings and picks one per Locale.
 */
package app.lorritec.keyboard

import java.util.Locale

/** The emoji group bar's name for these descriptions. */
typealias EmojiCategories = GroupDescriptions

object GroupDescriptions {

    data class Name(
        val english: String,
        val vietnamese: String,
    ) {
        fun localizedName(locale: Locale): String {
            val language = locale.language
            // Only the language code is checked, so any Vietnamese locale such as vi_VN gets
            // vietnamese, and every other locale gets english.
            if (language == "vi") {
                return vietnamese
            }

            return english
        }

        override fun toString(): String = "Name(english=$english, vietnamese=$vietnamese)"
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Name) {
                return false
            }
            if (english != other.english) {
                return false
            }
            return vietnamese == other.vietnamese
        }

        /**
         * Combines both fields that equals compares, so equal names hash alike.
         */
        override fun hashCode(): Int = vietnamese.hashCode() + (english.hashCode() * 31)
    }

    val recent = Name("Recent", "Gần đây")
    val textFaces = Name("Text faces", "Mặt cười bằng chữ")
    val moreEmoji = Name("More emoji", "Emoji khác")
    val emojiByCategory: Map<String, Name> = mapOf(
        "😀" to Name("Smileys", "Mặt cười"),
        "👋" to Name("People", "Con người"),
        "🐵" to Name("Animals & nature", "Động vật & thiên nhiên"),
        "🍇" to Name("Food & drink", "Đồ ăn & thức uống"),
        "🌍" to Name("Travel & places", "Du lịch & địa điểm"),
        "🎃" to Name("Activities", "Hoạt động"),
        "👓" to Name("Objects", "Đồ vật"),
        "🏧" to Name("Symbols", "Ký hiệu"),
        "🏁" to Name("Flags", "Cờ"),
    )

    /**
     * Category -1 is the recent tab; other tabs are named by their leading emoji,
     * and plain ASCII labels are treated as text faces.
     */
    fun categoryName(category: Int, emoji: String?, locale: Locale): String {
        if (category == -1) {
            return recent.localizedName(locale)
        }
        var trim = if (emoji != null) emoji.trim().toString() else null
        if (trim == null) {
            trim = ""
        }
        // The whole trimmed label must equal a key exactly: "😀" gives Smileys, while "🙂" misses
        // here and ends as more emoji below.
        val name = emojiByCategory[trim]
        if (name != null) {
            return name.localizedName(locale)
        }
        // A null or blank label gives more emoji.
        if (trim.length <= 0) {
            return moreEmoji.localizedName(locale)
        }
        var i = 0
        // Any character below space, or from 127 up, yields more emoji; a label of printable ASCII
        // only, such as ":-)", falls through to text faces.
        while (i < trim.length) {
            i = if (' ' > trim[i] || 127.toChar() <= trim[i]) {
                return moreEmoji.localizedName(locale)
            } else {
                i + 1
            }
        }

        return textFaces.localizedName(locale)
    }
}
