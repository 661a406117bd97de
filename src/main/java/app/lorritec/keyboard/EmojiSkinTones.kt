/*
 * Builds, once when the object is first used, a map from each skin-tone-capable base emoji to that
 * emoji followed by its five toned forms, and uses the map in both directions. getSkinToneVariants
 * accepts only a lone base code point, optionally followed by VS16, and returns its variant list.
 * toDefaultSkinTone strips any tone modifiers and maps the result back to entry 0 of that list.
 */
package app.lorritec.keyboard

object EmojiSkinTones {

    /**
     * Matches any one code point from U+1F3FB to U+1F3FF, the five Unicode skin tone modifiers, so
     * replace removes every modifier in the string.
     */
    val skinToneModifierPattern: Regex = Regex("[\\x{1F3FB}-\\x{1F3FF}]")

    // Base code point of each emoji that takes a skin tone -> the emoji itself followed by its five toned forms.
    val skinToneVariants: Map<Int, List<String>>

    init {
        // trim drops the leading newline and indentation and the trailing ones, so the whitespace
        // split below yields no empty first or last entry.
        val emojiList: String = "\n            \u261d\ufe0f \u26f9\ufe0f \u270a \u270b \u270c\ufe0f \u270d\ufe0f \ud83c\udf85 \ud83c\udfc2 \ud83c\udfc3 \ud83c\udfc4 \ud83c\udfc7 \ud83c\udfca \ud83c\udfcb\ufe0f \ud83c\udfcc\ufe0f\n            \ud83d\udc42 \ud83d\udc43 \ud83d\udc46 \ud83d\udc47 \ud83d\udc48 \ud83d\udc49 \ud83d\udc4a \ud83d\udc4b \ud83d\udc4c \ud83d\udc4d \ud83d\udc4e \ud83d\udc4f \ud83d\udc50\n            \ud83d\udc66 \ud83d\udc67 \ud83d\udc68 \ud83d\udc69 \ud83d\udc6b \ud83d\udc6c \ud83d\udc6d \ud83d\udc6e \ud83d\udc6f \ud83d\udc70 \ud83d\udc71 \ud83d\udc72 \ud83d\udc73 \ud83d\udc74 \ud83d\udc75 \ud83d\udc76 \ud83d\udc77 \ud83d\udc78 \ud83d\udc7c\n            \ud83d\udc81 \ud83d\udc82 \ud83d\udc83 \ud83d\udc85 \ud83d\udc86 \ud83d\udc87 \ud83d\udc8f \ud83d\udc91 \ud83d\udcaa \ud83d\udd74\ufe0f \ud83d\udd75\ufe0f \ud83d\udd7a \ud83d\udd90\ufe0f \ud83d\udd95 \ud83d\udd96\n            \ud83d\ude45 \ud83d\ude46 \ud83d\ude47 \ud83d\ude4b \ud83d\ude4c \ud83d\ude4d \ud83d\ude4e \ud83d\ude4f \ud83d\udea3 \ud83d\udeb4 \ud83d\udeb5 \ud83d\udeb6 \ud83d\udec0 \ud83d\udecc\n            \ud83e\udd0c \ud83e\udd0f \ud83e\udd18 \ud83e\udd19 \ud83e\udd1a \ud83e\udd1b \ud83e\udd1c \ud83e\udd1d \ud83e\udd1e \ud83e\udd1f \ud83e\udd26 \ud83e\udd30 \ud83e\udd31 \ud83e\udd32 \ud83e\udd33 \ud83e\udd34 \ud83e\udd35 \ud83e\udd36 \ud83e\udd37 \ud83e\udd38 \ud83e\udd39 \ud83e\udd3c \ud83e\udd3d \ud83e\udd3e\n            \ud83e\udd77 \ud83e\uddb5 \ud83e\uddb6 \ud83e\uddb8 \ud83e\uddb9 \ud83e\uddbb \ud83e\uddcd \ud83e\uddce \ud83e\uddcf \ud83e\uddd1 \ud83e\uddd2 \ud83e\uddd3 \ud83e\uddd4 \ud83e\uddd5 \ud83e\uddd6 \ud83e\uddd7 \ud83e\uddd8 \ud83e\uddd9 \ud83e\uddda \ud83e\udddb \ud83e\udddc \ud83e\udddd\n            \ud83e\udec3 \ud83e\udec4 \ud83e\udec5 \ud83e\udef0 \ud83e\udef1 \ud83e\udef2 \ud83e\udef3 \ud83e\udef4 \ud83e\udef5 \ud83e\udef6 \ud83e\udef7 \ud83e\udef8\n        ".trim()

        // Any run of spaces, newlines or indentation separates entries, so the line breaks inside
        // the literal only group the entries.
        val list: List<String> = emojiList.split(Regex("\\s+"))
        this.skinToneVariants = buildMap<Int, List<String>> {
            for (s: String in list) {
                // Toned forms join the modifier directly to the bare base without VS16, while the
                // untouched entry s stays at index 0 as the default form.
                val emojiBase = s.removeSuffix("\uFE0F") // VARIATION_SELECTOR_16
                // codePointAt joins a surrogate pair into one key, and if two entries share a
                // first code point the later put replaces the earlier list.
                val codePoint = emojiBase.codePointAt(0)
                val modifiersList = buildList<String> {
                    add(s)
                    add(emojiBase + "🏻")
                    add(emojiBase + "🏼")
                    add(emojiBase + "🏽")
                    add(emojiBase + "🏾")
                    add(emojiBase + "🏿")
                }
                put(codePoint, modifiersList)
            }
        }
    }

    /**
     * Accepts a single code point, optionally followed by exactly one VS16, and returns null for
     * anything else. For example a 2-char base plus U+FE0F has length 3, which equals 2 + 1 and
     * passes, but an already toned form has length 4 and is rejected.
     */
    fun getSkinToneVariants(emoji: String): List<String>? {
        if (emoji.isEmpty()) return null
        val codePoint = emoji.codePointAt(0)
        val codePointLen = Character.charCount(codePoint)
        
        if (emoji.length != codePointLen) {
            if (emoji.length != codePointLen + 1 || emoji[codePointLen] != '\uFE0F') {
                return null
            }
        }
        
        return skinToneVariants[codePoint]
    }

    /**
     * If no modifier was removed, the input is returned as is. Otherwise a 4-char toned form
     * (2-char base plus a 2-char modifier) strips to length 2, and the lookup returns entry 0,
     * which restores VS16 where the list had it. If the stripped text is not a known lone base, it
     * is returned without modifiers.
     */
    fun toDefaultSkinTone(emoji: String): String {
        val strippedEmoji: String = skinToneModifierPattern.replace(emoji, "")
        if (strippedEmoji.length == emoji.length) return emoji
        
        val variants = getSkinToneVariants(strippedEmoji)
        val defaultVariant = variants?.firstOrNull()
        
        return defaultVariant ?: strippedEmoji
    }
}
