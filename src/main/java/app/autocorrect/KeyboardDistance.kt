package app.autocorrect

import kotlin.math.hypot

// Prices a substitution between two letters as their distance on the QWERTY keyboard
// (a typo to an adjacent key is cheap).
//
// It reports a [keyDistance] (a finite value in [0,1]) and a boolean [isNearKey] derived
// from it.

object KeyboardDistance {
    // Active layout: the QWERTY letters a-z as (column, row) in key units.
    val layout: Map<Char, Pair<Float, Float>> = buildMap {
        "qwertyuiop".forEachIndexed { i, c -> this[c] = i.toFloat() to 0f }
        "asdfghjkl".forEachIndexed { i, c -> this[c] = (i + 0.5f) to 1f }
        "zxcvbnm".forEachIndexed { i, c -> this[c] = (i + 1f) to 2f }
        // Precomposed glyphs folded to their base key.
        for (c in "áàâäãå") put(c, this['a']!!)
        for (c in "éèêë") put(c, this['e']!!)
        for (c in "íìîï") put(c, this['i']!!)
        for (c in "óòôöõø") put(c, this['o']!!)
        for (c in "úùûü") put(c, this['u']!!)
        put('ñ', this['n']!!)
        put('ç', this['c']!!)
        put('ß', this['s']!!)
        for (c in "ýÿ") put(c, this['y']!!)
    }
    /**
     * Declared before neighbourCosts and nearThreshold, whose initialisers read it. Folded glyphs
     * reuse base-key points and leave the span at about 8.56 (a at (0.5,1) to p at (9,0)).
     */
    val layoutSpan = maxPairDistance(layout)

    // Neighbour-cost matrix: normalised letter distance for the 26 a-z letters.
    @Volatile var neighbourCosts: Array<FloatArray> = buildCostMatrix(layout, layoutSpan)

    // "isNearKey" holds up to 1.5 * median nearest-neighbour distance / span.
    @Volatile var nearThreshold: Float = medianNeighbourRatio(layout, layoutSpan)

    // "isNearKey" threshold when both characters are in [fallbackMap].
    @Volatile var fallbackNearThreshold: Float = 0f

    // Points and scale for characters outside a-z, and a second layout checked after them.
    @Volatile var layoutPoints: Map<Char, Pair<Float, Float>> = layout
    @Volatile var layoutScale: Float = layoutSpan
    /**
     * Empty until assigned, so the fallback branch of isNearKey is never taken by default.
     */
    @Volatile var fallbackMap: Map<Char, Pair<Float, Float>> = emptyMap()

    /**
     * The cost of typing [typed] where [intended] was meant: 0 for the same letter (ignoring
     * case), 0.5 for a neighbouring key, 1 for any other.
     */
    fun substitutionCost(typed: Char, intended: Char): Float = when {
        typed.lowercaseChar() == intended.lowercaseChar() -> 0f
        isNearKey(typed, intended) -> 0.5f
        else -> 1f
    }

    /**
     * Whether two characters count as neighbouring keys. Equal characters (ignoring case)
     * are not neighbours.
     */
    fun isNearKey(c1: Char, c2: Char): Boolean {
        val a = c1.lowercaseChar()
        val b = c2.lowercaseChar()
        if (a == b) return false
        // Read once so both containsKey checks see the same map.
        val fallback = fallbackMap
        if (fallback.containsKey(a) && fallback.containsKey(b)) {
            // This threshold applies whenever both characters are in fallbackMap, even when
            // keyDistance takes the value from the a-z matrix or layoutPoints first.
            return keyDistance(a, b) <= fallbackNearThreshold
        }
        // With the default threshold of about 0.175, adjacent keys qualify (q-w 1/8.56 ≈ 0.117,
        // q-a 1.118/8.56 ≈ 0.131) but keys two apart do not (2/8.56 ≈ 0.234).
        return keyDistance(c1, c2) <= nearThreshold
    }

    /**
     * Normalised distance between every pair of the letters a-z: 0 on the diagonal, 1 where
     * a letter has no point in [points].
     */
    fun buildCostMatrix(points: Map<Char, Pair<Float, Float>>, scale: Float): Array<FloatArray> =
        Array(26) { i ->
            val from = points['a' + i]
            FloatArray(26) { j ->
                if (i == j) {
                    // The diagonal is 0 even for a letter with no point.
                    0f
                } else {
                    val to = points['a' + j]
                    if (from != null && to != null) {
                        (hypot(from.first - to.first, from.second - to.second) / scale).coerceIn(0f, 1f)
                    } else {
                        1f
                    }
                }
            }
        }

    /** The largest distance between any two points of [points]. */
    fun maxPairDistance(points: Map<Char, Pair<Float, Float>>): Float {
        val list = points.values.toList()
        // Stays 0 for fewer than two points, or when all points coincide.
        var max = 0f
        for (i in list.indices) {
            // Starting at i + 1 visits each unordered pair once.
            for (j in i + 1 until list.size) {
                val d = hypot(list[i].first - list[j].first, list[i].second - list[j].second)
                if (d > max) max = d
            }
        }
        return max
    }

    /**
     * 1.5 times the median nearest-neighbour distance of [points], divided by [scale];
     * 0 for fewer than two distinct points or a non-positive scale.
     */
    fun medianNeighbourRatio(points: Map<Char, Pair<Float, Float>>, scale: Float): Float {
        // Folded glyphs share their base key's point; each point counts once.
        val list = points.values.distinct()
        // Guards the division below and the median index.
        if (list.size < 2 || scale <= 0f) return 0f
        val nearest = FloatArray(list.size) { i ->
            var min = Float.MAX_VALUE
            for (j in list.indices) {
                if (i != j) {
                    val d = hypot(list[i].first - list[j].first, list[i].second - list[j].second)
                    if (d < min) min = d
                }
            }
            min
        }
        nearest.sort()
        // For an even count this takes the upper of the two middle values. For QWERTY every
        // letter's nearest neighbour is 1 apart, so 1 * 1.5 / 8.56 ≈ 0.175.
        return nearest[list.size / 2] * 1.5f / scale
    }

    /**
     * The distance between two characters in [0,1]. 0 means identical, 1 means irrelevant.
     * Letters a-z (after lowercasing) read the precomputed [neighbourCosts] matrix; other
     * characters are looked up in [layoutPoints], then in [fallbackMap].
     */
    fun keyDistance(c1: Char, c2: Char): Float {
        // Exact match only. 'A' against 'a' still reaches 0 through the matrix diagonal.
        if (c1 == c2) return 0f

        val a = c1.lowercaseChar()
        val b = c2.lowercaseChar()
        if (a in 'a'..'z' && b in 'a'..'z') {
            return neighbourCosts[a - 'a'][b - 'a']
        }

        // Snapshot, so both lookups read the same map.
        val points = layoutPoints
        val pa = points[a]
        val pb = points[b]
        if (pa != null && pb != null) {
            return (hypot(pa.first - pb.first, pa.second - pb.second) / layoutScale).coerceIn(0f, 1f)
        }

        val fallback = fallbackMap
        // A character missing from every map is maximally distant.
        val fa = fallback[a] ?: return 1f
        val fb = fallback[b] ?: return 1f
        return (hypot(fa.first - fb.first, fa.second - fb.second) / layoutSpan).coerceIn(0f, 1f)
    }
}
