package app.lorritec.keyboard

/**
 * Vietnamese spelling rules for the Telex composer: the initial consonant of a syllable, and
 * whether letters (lower case, tone kept apart, 0 none to 5 dot below) make a whole syllable, the
 * start of one, or none.
 */
object SyllableChecker {
    private const val VOWELS = "aăâeêioôơuưy"

    private val initials = setOf(
        "b", "c", "ch", "d", "đ", "g", "gh", "gi", "h", "k", "kh", "l", "m", "n", "ng", "ngh", "nh",
        "p", "ph", "qu", "r", "s", "t", "th", "tr", "v", "x",
    )

    /** Every rime: the vowels and the final consonant after the initial. */
    private val rimes: Set<String> = (
        "a ac ach ai am an ang anh ao ap at au ay ăc ăm ăn ăng ăp ăt âc âm ân âng âp ât âu ây " +
            "e ec em en eng eo ep et ê êch êm ên êng ênh êp êt êu " +
            "i ia ich im in inh ip it iu iêc iêm iên iêng iêp iêt iêu " +
            "o oc oi om on ong op ot oa oac oach oai oam oan oang oanh oao oap oat oay oăc oăm oăn oăng oăt " +
            "oe oen oeo oet ooc oong ô ôc ôi ôm ôn ông ôp ôt ơ ơi ơm ơn ơp ơt " +
            "u ua uc ui um un ung up ut uân uâng uât uây uê uêch uênh uơ uy uya uych uyên uyêt uynh uyt uyu " +
            "uôc uôi uôm uôn uông uôt ư ưa ưc ưi ưm ưn ưng ưt ưu ươc ươi ươm ươn ương ươp ươt ươu " +
            "y ych yêm yên yêng yêt yêu ynh yt"
        ).split(' ').toSet()

    /** The starts of rimes, each also with its marked vowels typed as their base letters. */
    private val rimePrefixes: Set<String> = HashSet<String>().apply {
        for (rime in rimes) for (end in 1..rime.length) addAll(spellings(rime.substring(0, end)))
    }

    private fun base(c: Char): Char = when (c) {
        'ă', 'â' -> 'a'; 'ê' -> 'e'; 'ô', 'ơ' -> 'o'; 'ư' -> 'u'; else -> c
    }

    private fun spellings(s: String): List<String> =
        s.fold(listOf("")) { acc, c -> if (base(c) == c) acc.map { it + c } else acc.flatMap { listOf(it + c, it + base(c)) } }

    /** The length of the initial consonant: "qu" and "gi" before a vowel count as initials. */
    @JvmStatic
    fun initialConsonantLength(s: String): Int {
        if (s.startsWith("qu")) return 2
        if (s.startsWith("gi") && s.length > 2 && s[2] in VOWELS) return 2
        val first = s.indexOfFirst { it in VOWELS }
        return if (first < 0) s.length else first
    }

    @JvmStatic
    fun classify(tone: Int, s: String): SyllableType {
        val initialLen = initialConsonantLength(s)
        val initial = s.substring(0, initialLen)
        if (initialLen == s.length) {
            return if (s.isEmpty() || initials.any { it.startsWith(s) }) SyllableType.PREFIX else SyllableType.INVALID
        }
        if (initial.isNotEmpty() && initial !in initials) return SyllableType.INVALID
        // "gi" before i is written "gi" alone: "gì" is g + i.
        val rest = s.substring(initialLen)
        val front = rest[0] in "eêiy"
        val spelled = when (initial) {
            "c" -> !front
            "k" -> front
            "g", "ng" -> rest[0] !in "eê"
            "gh", "ngh" -> rest[0] in "eêi"
            else -> true
        }
        if (!spelled || rest !in rimePrefixes) return SyllableType.INVALID
        // A syllable closed by c, ch, p or t takes only the acute or the dot below.
        val closed = rest.last() in "cpt" || rest.endsWith("ch")
        if (closed && tone != 0 && tone != 1 && tone != 5) return SyllableType.INVALID
        return if (rest in rimes && !(closed && tone == 0)) SyllableType.WORD else SyllableType.PREFIX
    }
}
