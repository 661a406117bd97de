package app.lorritec.keyboard

import app.lorritec.keyboard.customization.ActionType
import app.lorritec.keyboard.customization.SwipeDirection
import popover.subkeyassign.SwipeOverride
import java.text.Normalizer
import java.util.Locale

internal object VietnameseAccents {
    // Preferred swipe directions (sub-label indices) for each kind of accent.
    private val grave = intArrayOf(3, 1) // à
    private val acute = intArrayOf(4, 2) // á
    private val hook = intArrayOf(7)     // ả
    private val dot = intArrayOf(8)      // ạ
    private val tilde = intArrayOf(5)    // ã
    private val circumflex = intArrayOf(6)
    private val altOrder = intArrayOf(1, 6, 2, 4, 3) // ă, ơ
    // Fallback order of directions when none of a variant's preferred ones is free.
    val subLabelOrder = intArrayOf(7, 5, 8, 3, 4, 6, 1, 2)

    // Accent variants of each base key, each with its preferred swipe directions.
    val accentVariants: Map<Char, List<Pair<Char, IntArray>>> = mapOf(
        'a' to listOf('â' to circumflex, 'á' to acute, 'à' to grave, 'ă' to altOrder, 'ạ' to dot, 'ả' to hook, 'ã' to tilde),
        'e' to listOf('ê' to circumflex, 'é' to acute, 'è' to grave, 'ẹ' to dot, 'ẻ' to hook, 'ẽ' to tilde),
        'i' to listOf('í' to acute, 'ì' to grave, 'ị' to dot, 'ỉ' to hook, 'ĩ' to tilde),
        'o' to listOf('ô' to circumflex, 'ó' to acute, 'ò' to grave, 'ơ' to altOrder, 'ọ' to dot, 'ỏ' to hook, 'õ' to tilde),
        'u' to listOf('ư' to circumflex, 'ú' to acute, 'ù' to grave, 'ụ' to dot, 'ủ' to hook, 'ũ' to tilde),
        'y' to listOf('ý' to acute, 'ỳ' to grave, 'ỵ' to dot, 'ỷ' to hook, 'ỹ' to tilde),
        'd' to listOf('đ' to circumflex),
        '$' to listOf('\u20AB' to circumflex), // dong sign
    )

    fun getAccentOptions(key: KeyboardData.Key): List<Pair<Char, IntArray>> {
        val base = key.keys.getOrNull(0) ?: return emptyList()
        if (base.kind != KeyValue.Kind.Char) return emptyList()
        // Lowercasing lets an upper-case key such as 'A' share the lower-case variant table.
        val variants = accentVariants[base.char.lowercaseChar()] ?: return emptyList()
        // Keep only the variants that take further tone marks (ă, â, ê, ô, ơ, ư).
        return variants.filter { (lower, _) -> lower in toneVariants }
    }

    // Vowels that take further tone marks, mapped to their toned forms and swipe directions.
    val toneVariants: Map<Char, List<Pair<Char, Int>>> = mapOf(
        'ă' to listOf('ắ' to 4, 'ằ' to 3, 'ẳ' to 7, 'ẵ' to 5, 'ặ' to 8),
        'â' to listOf('ấ' to 4, 'ầ' to 3, 'ẩ' to 7, 'ẫ' to 5, 'ậ' to 8),
        'ê' to listOf('ế' to 4, 'ề' to 3, 'ể' to 7, 'ễ' to 5, 'ệ' to 8),
        'ô' to listOf('ố' to 4, 'ồ' to 3, 'ổ' to 7, 'ỗ' to 5, 'ộ' to 8),
        'ơ' to listOf('ớ' to 4, 'ờ' to 3, 'ở' to 7, 'ỡ' to 5, 'ợ' to 8),
        'ư' to listOf('ứ' to 4, 'ừ' to 3, 'ử' to 7, 'ữ' to 5, 'ự' to 8),
    )

    /**
     * NFC-normalised lowercase text of a char or string key; null for any other kind.
     */
    fun normalizeKeyText(value: KeyValue): String? {
        return when (value.kind) {
            // NFC makes a precomposed vowel and its base-plus-combining-mark sequence compare
            // equal, e.g. "a" followed by U+0301 becomes "á".
            KeyValue.Kind.Char -> Normalizer.normalize(value.char.toString(), Normalizer.Form.NFC).lowercase()
            KeyValue.Kind.String -> Normalizer.normalize(value.string, Normalizer.Form.NFC).lowercase()
            else -> null
        }
    }

    /**
     * The single char a binding types (a key value or a text mapping), if it is one of the
     * vowels in [toneVariants]; null otherwise.
     */
    fun findSingleAccentChar(e: SwipeOverride): Char? {
        val text = when (e) {
            is SwipeOverride.Default -> normalizeKeyText(e.value)
            is SwipeOverride.Custom ->
                if (e.mapping.actionType == ActionType.TEXT)
                    Normalizer.normalize(e.mapping.actionValue, Normalizer.Form.NFC).lowercase()
                else null

            else -> null
        } ?: return null
        // Text of more than one char, such as a string key or a sequence NFC cannot compose, never
        // counts as a single vowel.
        if (text.length != 1) return null
        val ch = text[0]
        return if (ch in toneVariants) ch else null
    }

    /**
     * Fills free swipe directions of a key with extra labels.
     *
     * - "." key -> the bottom-row suffixes, when the key qualifies.
     * - Keys with entries in [accentVariants] -> their accent variants, each passed through
     *   [resolve]; variants already bound on the key or with no free direction are skipped.
     * - Everything else passes through untouched.
     */
    fun assignAccentLabels(
        key: KeyboardData.Key,
        list: List<SwipeOverride>,
        multiAction: (SwipeDirection) -> Boolean,
        keepCharKey: Boolean,
        resolve: (KeyValue) -> KeyValue?,
    ): List<SwipeOverride> {
        val base = key.keys.getOrNull(0) ?: return list
        if (base.kind != KeyValue.Kind.Char) return list
        // The "." key always returns from this branch, so it never reaches the accent lookup.
        if (base.char.lowercaseChar() == '.') {
            // "." key: put the bottom-row suffixes on free directions, skipping suffixes
            // that are already bound on the key.
            val variants = LayoutSuffixes.suffixesFor(LayoutModifier.fieldBottomRow())
            if (variants.isEmpty() || !with(LayoutSuffixes) { key.isDotKey }) return list
            // Index 0 is the key's centre and is always taken; directions 1 to 8 start out taken
            // where the key already has a value there. subLabelIndex must lie in 0..8 or the
            // lookups below throw.
            val occupiedDirs = BooleanArray(9) { it == 0 || key.keys.getOrNull(it) != null }
            val usedSuffixes = mutableSetOf<String>()
            for (entry in list) {
                val dir = entry.direction.subLabelIndex
                when (entry) {
                    is SwipeOverride.Default -> {
                        occupiedDirs[dir] = true
                        with(LayoutSuffixes) { entry.value.lowerCaseValue() }?.let { usedSuffixes.add(it) }
                    }

                    is SwipeOverride.Custom -> {
                        occupiedDirs[dir] = true
                        if (entry.mapping.actionType == ActionType.TEXT && entry.mapping.actionValue.isNotEmpty()) {
                            usedSuffixes.add(entry.mapping.actionValue.lowercase())
                        }
                    }

                    is SwipeOverride.Empty -> {
                        // An Empty entry frees its direction unless it hides a default or the
                        // direction carries several actions.
                        if (entry.hiddenDefault || multiAction(entry.direction)) occupiedDirs[dir] = true
                    }
                }
            }
            val additions = HashMap<Int, KeyValue>()
            for (suffix in variants) {
                // Suffixes are compared case-insensitively, so a bound "Com" blocks the suffix
                // "com".
                if (suffix.lowercase() in usedSuffixes) continue
                // When nothing is free, no later suffix can fit either, so the loop stops.
                val freeDir = LayoutSuffixes.KEY_ORDER.firstOrNull { !occupiedDirs[it] } ?: break
                occupiedDirs[freeDir] = true
                usedSuffixes.add(suffix.lowercase())
                additions[freeDir] = KeyValue.makeStringKey(suffix)
            }
            if (additions.isEmpty()) return list
            // Only directions that have an Empty entry in list receive an addition. A free
            // direction with no entry in list gets nothing.
            return list.map { original ->
                val value = additions[original.direction.subLabelIndex]
                if (original is SwipeOverride.Empty && value != null)
                    SwipeOverride.Default(original.direction, value)
                else original
            }
        }
        val variants = accentVariants[base.char.lowercaseChar()] ?: return list
        // Same occupancy rule as the "." branch: the centre and any direction the key already
        // fills.
        val occupiedDirs = BooleanArray(9) { it == 0 || key.keys.getOrNull(it) != null }
        // Normalised lowercase text of every binding already on the key; variants that
        // would type one of these are skipped.
        val stoppedFullStrings = mutableSetOf<String>()
        for (entry in list) {
            val dir = entry.direction.subLabelIndex
            when (entry) {
                is SwipeOverride.Default -> {
                    occupiedDirs[dir] = true
                    normalizeKeyText(entry.value)?.let { stoppedFullStrings.add(it) }
                }

                is SwipeOverride.Custom -> {
                    occupiedDirs[dir] = true
                    if (entry.mapping.actionType == ActionType.TEXT && entry.mapping.actionValue.isNotEmpty()) {
                        stoppedFullStrings.add(
                            Normalizer.normalize(entry.mapping.actionValue, Normalizer.Form.NFC)
                                .lowercase(),
                        )
                    }
                }

                is SwipeOverride.Empty -> {
                    // An Empty entry frees its direction unless it hides a default or the
                    // direction carries several actions.
                    if (entry.hiddenDefault || multiAction(entry.direction)) occupiedDirs[dir] = true
                }
            }
        }
        val additions = HashMap<Int, KeyValue>()
        // The order in accentVariants is the priority order. For 'a', 'â' claims a direction
        // before 'á', and 'á' before 'à'.
        for (variant in variants) {
            val baseChar = variant.first
            val fingers = variant.second
            val charKey = KeyValue.makeCharKey(baseChar)
            val resolved = resolve(charKey)
                ?: continue // pad can't type this variant
            val typed = normalizeKeyText(resolved)
            // A resolved value with no char or string text is never treated as a duplicate.
            if (typed != null && typed in stoppedFullStrings) continue
            // Prefer the variant's own directions, else the first free one in subLabelOrder.
            var freeDir: Int? = null
            // For example, 'à' tries direction 3 first, then 1.
            for (finger in fingers) {
                if (!occupiedDirs[finger]) {
                    freeDir = finger
                    break
                }
            }
            if (freeDir == null) {
                for (dir in subLabelOrder) {
                    if (!occupiedDirs[dir]) {
                        freeDir = dir
                        break
                    }
                }
            }
            // subLabelOrder covers every direction 1 to 8, so reaching this point means the key is
            // full and no later variant can fit.
            val dir = freeDir ?: break
            occupiedDirs[dir] = true
            // Recording the typed text stops a later variant that resolves to the same text from
            // taking a second direction.
            typed?.let { stoppedFullStrings.add(it) }
            // The duplicate check always uses the resolved text, even when the unresolved char key
            // is stored.
            additions[dir] = if (keepCharKey) charKey else resolved
        }
        if (additions.isEmpty()) return list
        return list.map { original ->
            val value = additions[original.direction.subLabelIndex]
            if (original is SwipeOverride.Empty && value != null)
                SwipeOverride.Default(original.direction, value)
            else original
        }
    }
}
