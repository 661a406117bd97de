/*
 * Builds a concept recall index over clipboard rows. Plain, non-blank entries become ClipRowInput
 * rows. Rows whose order is shared are marked, then ConceptRowFilter filters them, they are ranked
 * and capped at 2048. Each row's concept ids from the lexicon are grouped with a counting sort
 * into per-concept runs of row ids. A generation counter lets only the newest build publish its
 * snapshot.
 */
package app.lorritec.keyboard

import comparators.SelectorComparator
import selectors.RowSelector

internal suspend fun buildConceptRecall(
    entries: List<ClipboardEntry>,
    cacheKey: GenerationCache.CacheKey,
    expiries: Map<Long, Long>?,
    lexicon: CompactLexicon,
): ConceptRecallIndex {
    val table = ConceptRecallIndex()
    val ordered = cacheKey.tab == KeyboardTab.PINNED || cacheKey.tab == KeyboardTab.TODOS
    val inputs = entries
        .mapIndexedNotNull { index, entry ->
            if (entry.isNotPlainText || entry.text.isBlank()) return@mapIndexedNotNull null
            val content = entry.text.trim()
            // Rows without a stored id get a negative order from their list position.
            val listOrder = if (entry.id > 0) entry.id else -(index + 1L)
            // For example "123456" counts as a token, while "123" (too short) and "12a4" (not all
            // digits) do not.
            val looksLikeToken = content.length in 4..8 && content.all(Char::isDigit)
            val userAuthored = entry.origin != "direct-launch"
            ClipRowInput(
                listOrder,
                entry.text,
                entry.timestamp,
                entry.pinned,
                looksLikeToken,
                safeProvenance = userAuthored,
                ownerEnrolled = ordered,
                expiresAtMs = expiries?.get(entry.id).takeIf { cacheKey.tab == KeyboardTab.HISTORY && entry.id > 0 },
            )
        }

    // The old snapshot is cleared and the generation bumped under the lock before ranking, so
    // readers see no stale snapshot during the build.
    val gen = synchronized(table) {
        table.snapshot = null
        table.generation += 1
        table.generation
    }
    // Orders carried by more than one row.
    val seenOrders = HashSet<Long>()
    // For example orders [5, 5, 7] give {5}, and the filter receives every order of this kind.
    val duplicateOrders = HashSet<Long>()
    for (input in inputs) {
        if (!seenOrders.add(input.order)) duplicateOrders.add(input.order)
    }
    val ranked = inputs
        .asSequence()
        .filter(ConceptRowFilter(duplicateOrders, table))
        .sortedWith(SelectorComparator(5, RowSelector(2)))
        .take(2048)
        .toList()

    val orders = LongArray(ranked.size)
    val timestamps = LongArray(ranked.size)
    val expiryTimes = LongArray(ranked.size)
    val rowConcepts = ArrayList<IntArray>(ranked.size)
    val conceptCount = lexicon.concepts.size
    // The extra slot lets concept c count into offsets[c + 1], so the prefix sum below leaves each
    // concept's start at offsets[c].
    val slotCount = conceptCount + 1
    val offsets = IntArray(slotCount)
    for (input in ranked) {
        val concepts = lexicon.conceptIds(16, input.text)
        // A skipped row takes no index, so the arrays are trimmed to rowConcepts.size when the
        // snapshot is built.
        if (concepts.isEmpty()) continue
        val row = rowConcepts.size
        orders[row] = input.order
        timestamps[row] = input.timestamp
        // A row without an expiry is stored as never expiring.
        expiryTimes[row] = input.expiry ?: Long.MAX_VALUE
        rowConcepts.add(concepts)
        for (concept in concepts) offsets[concept + 1]++
    }
    if (rowConcepts.isNotEmpty()) {
        // Counting sort: offsets become the start of each concept's run of row ids.
        for (i in 1 until slotCount) offsets[i] += offsets[i - 1]
        // Example with 3 concepts, row 0 = {0, 2} and row 1 = {2}: the counts [0,1,0,2] sum to
        // [0,1,1,3], so rowIds becomes [0,0,1]. The cursors advance, which leaves offsets holding
        // the starts.
        val cursors = offsets.copyOf()
        val rowIds = ShortArray(offsets.last())
        rowConcepts.forEachIndexed { row, concepts ->
            for (concept in concepts) rowIds[cursors[concept]++] = row.toShort()
        }
        val built = ConceptRecallIndex.Snapshot(
            lexicon.checksum,
            orders.copyOf(rowConcepts.size),
            timestamps.copyOf(rowConcepts.size),
            expiryTimes.copyOf(rowConcepts.size),
            offsets,
            rowIds,
        )
        // A newer build may have started meanwhile; only the latest one publishes.
        synchronized(table) {
            if (gen == table.generation) table.snapshot = built
        }
    }
    // With no indexable rows the snapshot stays null.
    return table
}
