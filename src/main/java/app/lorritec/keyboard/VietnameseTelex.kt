package app.lorritec.keyboard

object VietnameseTelex {

    // Base vowel → its forms: plain, acute, grave, hook, tilde, dot below.
    val vowelVariants: Map<Char, CharArray> = mapOf(
        'a' to charArrayOf('a',  'á', 'à', 'ả', 'ã', 'ạ'),
        'ă' to charArrayOf('ă',  'ắ', 'ằ', 'ẳ', 'ẵ', 'ặ'),
        'â' to charArrayOf('â',  'ấ', 'ầ', 'ẩ', 'ẫ', 'ậ'),
        'e' to charArrayOf('e',  'é', 'è', 'ẻ', 'ẽ', 'ẹ'),
        'ê' to charArrayOf('ê',  'ế', 'ề', 'ể', 'ễ', 'ệ'),
        'i' to charArrayOf('i',  'í', 'ì', 'ỉ', 'ĩ', 'ị'),
        'o' to charArrayOf('o',  'ó', 'ò', 'ỏ', 'õ', 'ọ'),
        'ô' to charArrayOf('ô',  'ố', 'ồ', 'ổ', 'ỗ', 'ộ'),
        'ơ' to charArrayOf('ơ',  'ớ', 'ờ', 'ở', 'ỡ', 'ợ'),
        'u' to charArrayOf('u',  'ú', 'ù', 'ủ', 'ũ', 'ụ'),
        'ư' to charArrayOf('ư',  'ứ', 'ừ', 'ử', 'ữ', 'ự'),
        'y' to charArrayOf('y',  'ý', 'ỳ', 'ỷ', 'ỹ', 'ỵ'),
    )

    // Vowels carrying a breve, circumflex or horn.
    val modifiedVowels = setOf('ă', 'â', 'ê', 'ô', 'ơ', 'ư')

    val plainVowels = setOf('a', 'e', 'i', 'o', 'u', 'y')

    // Gives [target] the capitalization of [text]: all caps, or a capital first letter.
    fun matchCapitalization(text: String, target: String): String =
        when {
            text.all { it.isUpperCase() } -> target.uppercase()
            text.first().isUpperCase() && target.isNotEmpty() ->
                target[0].uppercaseChar() + target.substring(1)
            else -> target
        }

    // Last index of [c] in [builder], or -1.
    fun lastIndexOfChar(builder: StringBuilder, c: Char): Int {
        for (i in builder.length - 1 downTo 0) {
            if (builder[i] == c) return i
        }
        return -1
    }

    // Converts a Telex-typed word to Vietnamese.
    // Returns null when the word is not a Telex candidate, no Telex key took effect,
    // the tone cannot be placed, or the result equals the lowercased input.
    fun convertTelex(word: String, style: ToneStyle): String? {
        // Only ASCII letters, 2 to 32 of them; accented letters, digits and one-letter words give
        // null, so matchCapitalization never sees empty text.
        if (word.length !in 2..32 || !word.all { it in 'a'..'z' || it in 'A'..'Z' }) return null
        val lower = word.lowercase()
        val sb = StringBuilder(lower.length)
        var hasVnIndicator = false
        // 0 = no tone, 1..5 = index into the vowel variants
        var tone = 0

        var i = 0
        while (i < lower.length) {
            val c = lower[i]
            when {
                // dd → đ
                c == 'd' && sb.isNotEmpty() && sb[0] == 'd' && !sb.contains('đ') -> {
                    // Only a d at the start of the word becomes đ, and only once: "ddi" gives
                    // "đi", while "add" keeps both d's.
                    sb[0] = 'đ'; hasVnIndicator = true
                }
                // aa → â, ee → ê, oo → ô on the last matching vowel
                c == 'a' || c == 'e' || c == 'o' -> {
                    val target = when (c) { 'a' -> 'â'; 'e' -> 'ê'; else -> 'ô' }
                    // Only the plain vowel is searched, so a third a is appended: "aaa" gives
                    // "âa".
                    val vowelIdx = lastIndexOfChar(sb, c)
                    if (vowelIdx >= 0) {
                        sb.setCharAt(vowelIdx, target); hasVnIndicator = true
                    } else sb.append(c)
                }
                // uo + w → ươ, otherwise the last u/o/a gets its horn or breve
                c == 'w' -> {
                    // The uo pair is checked first, so "nguoiw" gives "ngươi" rather than a horn
                    // on the o alone.
                    val uoPos = sb.indexOf("uo")
                    if (uoPos >= 0) {
                        if (uoPos == 0 || sb[uoPos - 1] != 'q') sb.setCharAt(uoPos, 'ư')
                        sb.setCharAt(uoPos + 1, 'ơ')
                        hasVnIndicator = true
                    } else {
                        // Otherwise the rightmost of u, o and a changes: "traw" gives "tră",
                        // "thuw" gives "thư".
                        val target = maxOf(lastIndexOfChar(sb, 'u'), maxOf(lastIndexOfChar(sb, 'o'), lastIndexOfChar(sb, 'a')))
                        if (target >= 0) {
                            sb.setCharAt(target, when (sb[target]) { 'u' -> 'ư'; 'o' -> 'ơ'; else -> 'ă' })
                            hasVnIndicator = true
                        } else sb.append(c)
                    }
                }
                // Tone keys act only once a vowel has been typed; z clears the tone,
                // repeating the current tone key types the letter itself.
                c in "sfrxjz" -> {
                    val newTone = when (c) { 's' -> 1; 'f' -> 2; 'r' -> 3; 'x' -> 4; 'j' -> 5; else -> -1 }
                    // Before any vowel a tone key is just a letter, so "sa" stays "sa".
                    if (sb.any { it in vowelVariants }) {
                        if (newTone == -1) {
                            if (tone != 0) { tone = 0; hasVnIndicator = true } else sb.append(c)
                        } else if (tone != 0 && tone == newTone) {
                            // The tone stays set, so "ass" gives "ás".
                            sb.append(c)
                        } else {
                            tone = newTone; hasVnIndicator = true
                        }
                    } else sb.append(c)
                }
                else -> sb.append(c)
            }
            i++
        }

        // Plain words with no Telex key, such as "ban", end here.
        if (!hasVnIndicator) return null
        var base = sb.toString()

        if (tone != 0) {
            // Vowel positions; the u of "qu" and the i of "gi" before another vowel are skipped
            val positions = ArrayList<Int>(4)
            // Skipping these gives "quas" as "quá" and "gias" as "giá"; the gi rule holds only
            // when i is the second letter.
            for (pos in base.indices) {
                val c = base[pos]
                if (c !in vowelVariants || (c == 'u' && pos > 0 && base[pos - 1] == 'q')) continue
                if (c == 'i' && pos == 1 && base[0] == 'g' && pos + 1 < base.length && base[pos + 1] in vowelVariants) continue
                positions.add(pos)
            }
            if (positions.isEmpty()) return null

            val tonePos: Int = when {
                positions.size == 1 -> positions[0]
                // A modified vowel takes the tone, the last one if there are several
                positions.any { base[it] in modifiedVowels } -> positions.last { base[it] in modifiedVowels }
                // "ngoaif" has three vowels and the middle one takes the tone: "ngoài".
                positions.size >= 3 -> positions[1]
                else -> {
                    val first = positions[0]
                    val second = positions[1]
                    val pair = "" + base[first] + base[second]
                    // "toans" gives "toán" because n follows; "hoaf" gives "hoà", or "hòa" in
                    // TRADITIONAL; "mais" gives "mái".
                    if (second < base.lastIndex ||
                        (pair == "oa" || pair == "oe" || pair == "uy") && style != ToneStyle.TRADITIONAL
                    ) second else first
                }
            }

            val variants = vowelVariants[base[tonePos]] ?: return null
            val toned = variants.getOrNull(tone) ?: return null
            base = base.substring(0, tonePos) + toned + base.substring(tonePos + 1)
        }

        if (base == lower) return null
        return matchCapitalization(word, base)
    }

    // Converts Telex input and returns the matching dictionary word in [style],
    // with the capitalization of [word]; null when there is none.
    @JvmStatic
    fun lookupWord(word: String, dictionary: Dictionary, style: ToneStyle): String? {
        // TRADITIONAL converts with traditional placement; every other style converts as MODERN.
        val bothStyles = style == ToneStyle.TRADITIONAL
        val altStyle: ToneStyle =
            if (bothStyles) ToneStyle.TRADITIONAL else ToneStyle.MODERN
        val canonical = convertTelex(word, altStyle) ?: return null
        val cleaned = Dictionary.cleanWord(canonical)
        // If cleanWord leaves nothing, there is nothing to look up.
        if (cleaned.isEmpty()) return null
        val candidates = dictionary.candidates(cleaned)
        if (candidates.isEmpty()) return null
        val canonicalLower = canonical.lowercase()
        // The same word with the tone in the other placement, so a dictionary entry stored either
        // way still matches.
        val altForm: String =
            VietnameseToneNormalizer.normalizeToneOrder(
                canonicalLower,
                if (altStyle == ToneStyle.MODERN) ToneStyle.TRADITIONAL else ToneStyle.MODERN
            )
        // The first candidate in dictionary order that matches either form and passes isAllowed.
        val picked: String? = candidates
            .find { c ->
                val lower = c.lowercase()
                (lower == canonicalLower || lower == altForm) && dictionary.isAllowed(lower)
            }
        if (picked == null) return null
        // TRADITIONAL shows the dictionary spelling; other styles move the tone to suit [style].
        val displayed = when (style) {
            ToneStyle.TRADITIONAL -> picked.lowercase()
            else -> VietnameseToneNormalizer.normalizeToneOrder(picked.lowercase(), style)
        }
        return matchCapitalization(word, displayed)
    }
}
