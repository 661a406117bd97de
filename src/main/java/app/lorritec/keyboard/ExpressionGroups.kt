package app.lorritec.keyboard

/**
 * The expression panel's kaomoji and symbol groups. Emoji groups come from EmojiTable; here each
 * kaomoji or symbol group has its button text, its names and its entries, and each entry the
 * words it is found by in the panel's search (WordMatcher scores them).
 */
object ExpressionGroups {
    /** The panel's three tabs. */
    enum class ExpressionType {
        EMOJI,
        KAOMOJI,
        SYMBOLS,
    }

    /** One expression: what is typed (glyph), its name (word) and other words for it. */
    class WordEntry(
        val glyph: String,
        val word: String,
        val aliases: List<String>,
    )

    /** One group: the button's text, its English and Vietnamese names, and its entries. */
    class ExpressionItem(
        val text: String,
        val label: String,
        val viLabel: String,
        val entries: List<WordEntry>,
    )

    private fun e(glyph: String, word: String, vararg aliases: String) = WordEntry(glyph, word, aliases.toList())

    private val kaomoji = listOf(
        ExpressionItem("^_^", "Happy", "Vui", listOf(
            e("(◕‿◕)", "happy", "smile", "glad"),
            e("(＾▽＾)", "cheerful", "happy", "joy"),
            e("٩(◕‿◕｡)۶", "excited", "yay", "happy"),
            e("(ﾉ◕ヮ◕)ﾉ*:・ﾟ✧", "magic", "sparkle", "yay"),
            e("(*^‿^*)", "big smile", "smile", "happy"),
        )),
        ExpressionItem("T_T", "Sad", "Buồn", listOf(
            e("(╥﹏╥)", "crying", "sad", "tears"),
            e("(ಥ﹏ಥ)", "sobbing", "sad", "cry"),
            e("(◕︵◕)", "teary", "sad"),
            e("(シ_ _)シ", "tired", "sorry", "bow"),
        )),
        ExpressionItem("♡", "Love", "Yêu", listOf(
            e("(♡‿♡)", "love eyes", "love", "heart"),
            e("(˘³˘)♥", "kissy", "kiss", "love"),
            e("(｡♥‿♥｡)", "heart eyes", "love", "crush"),
            e("(づ｡◕‿‿◕｡)づ", "hug", "love", "cuddle"),
        )),
        ExpressionItem("ಠ_ಠ", "Angry", "Giận", listOf(
            e("ಠ_ಠ", "disapproval", "stare", "angry"),
            e("(╯°□°)╯︵┻━┻", "table flip", "angry", "rage"),
            e("┬─┬ノ(º_ºノ)", "unflip table", "calm", "sorry"),
            e("(ง'̀-'́)ง", "fight", "angry", "fists"),
        )),
        ExpressionItem("ʕ•ᴥ•ʔ", "Animals", "Động vật", listOf(
            e("ʕ•ᴥ•ʔ", "bear", "animal"),
            e("(=^･ω･^=)", "cat", "kitty", "meow"),
            e("(ᵔᴥᵔ)", "puppy", "dog", "animal"),
            e("¯\\_(ツ)_/¯", "shrug", "idk", "whatever"),
        )),
    )

    private val symbols = listOf(
        ExpressionItem("→", "Arrows", "Mũi tên", listOf(
            e("→", "right arrow", "arrow", "right"),
            e("←", "left arrow", "arrow", "left"),
            e("↑", "up arrow", "arrow", "up"),
            e("↓", "down arrow", "arrow", "down"),
            e("↔", "left right arrow", "arrow", "both"),
            e("⇒", "double right arrow", "arrow", "implies"),
        )),
        ExpressionItem("±", "Math", "Toán", listOf(
            e("±", "plus minus", "math"),
            e("×", "multiply", "times", "math"),
            e("÷", "divide", "math"),
            e("≠", "not equal", "math"),
            e("≈", "approximately", "math", "about"),
            e("≤", "less or equal", "math"),
            e("≥", "greater or equal", "math"),
            e("∞", "infinity", "math"),
            e("°", "degree", "temperature", "angle"),
        )),
        ExpressionItem("€", "Currency", "Tiền tệ", listOf(
            e("€", "euro", "money", "currency"),
            e("£", "pound", "money", "currency"),
            e("¥", "yen", "money", "currency"),
            e("₫", "dong", "money", "currency", "vnd"),
            e("₹", "rupee", "money", "currency"),
            e("¢", "cent", "money", "currency"),
        )),
        ExpressionItem("★", "Marks", "Dấu", listOf(
            e("★", "star", "mark"),
            e("✓", "check", "tick", "yes"),
            e("✗", "cross", "no"),
            e("•", "bullet", "dot"),
            e("…", "ellipsis", "dots"),
            e("©", "copyright", "mark"),
            e("®", "registered", "mark"),
            e("™", "trademark", "mark"),
            e("§", "section", "paragraph"),
        )),
    )

    /** The groups of a tab; emoji have none here (EmojiTable holds them). */
    @JvmStatic
    fun itemsOf(type: ExpressionType): List<ExpressionItem> =
        when (type) {
            ExpressionType.EMOJI -> emptyList()
            ExpressionType.KAOMOJI -> kaomoji
            ExpressionType.SYMBOLS -> symbols
        }
}
