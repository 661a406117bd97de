/*
 * Keeps named entities with per-index link counts, app-slot records and correction rate counters
 * in insertion-ordered maps, and caps each collection by evicting by recency or score. Entities
 * are found both by key and by lowercased name, and links are counted per owning record, with one
 * global sequence ordering them by last touch. Correction events pass generation, session and
 * duplicate-receipt checks, then are hashed with the store's HMAC-SHA256 key into a 64-bit counter
 * key whose counts decay with age. snapshot writes everything, the key included, into a fixed
 * layout closed by a CRC32; parse checks size, magic, version and CRC before decode builds a new
 * store. reset, clearFeedback and stats hold lock, while recordLink, recordCorrection,
 * evictLeastValuable, removeEntity and snapshot do not take it themselves.
 */
package app.entity

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.text.Normalizer
import java.util.IdentityHashMap
import java.util.Locale
import java.util.zip.CRC32
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import app.emphasis.Options
import textscan.UnifiedLinkScanner

/**
 * In-memory store for entities, their links, app-slot feedback and correction counters,
 * serializable to a CRC-checked binary snapshot.
 */
class EntityMemory(private val random: SecureRandom) {

    constructor() : this(SecureRandom())

    /**
     * Monitor held by reset, clearFeedback, stats and by decode while it fills a restored store.
     */
    @JvmField internal val lock = Any()
    /**
     * Keyed by id and lowercased name, both in this file's decode and in removeEntity; iteration
     * order fixes each entity's position in a snapshot.
     */
    @JvmField internal val entities = LinkedHashMap<EntityKey, EntityRecord>()
    /**
     * Every record sharing a lowercased name; an emptied list is removed in removeEntity rather
     * than left behind.
     */
    internal val entitiesByName = HashMap<String, ArrayList<EntityRecord>>()
    /**
     * Total links across all records, compared with MAX_LINKS in recordLink and kept in step by
     * removeEntity and decode.
     */
    @JvmField internal var slotCount = 0
    /**
     * Increasing stamp given to each link on creation or touch, so a lower value means less
     * recently touched.
     */
    private var sequence = 0L
    internal val appSlots = LinkedHashMap<Long, AppSlot>()
    /**
     * Insertion order is recency order, because recordCorrection removes and reinserts a counter
     * on every hit.
     */
    internal val counters = LinkedHashMap<Long, RateCounter>()
    /**
     * Recent (kind, session, edit op) triples, capped at 512 by dropping the oldest insertion.
     */
    private val receipts = LinkedHashSet<ReceiptKey>()
    /**
     * Highest lastUsed seen, the reference point for the age term in evictLeastValuable.
     */
    @JvmField internal var maxAccess = 0L
    /**
     * Generation that recordCorrection requires events to match and that snapshot writes; reset
     * and clearFeedback both advance it.
     */
    @JvmField internal var version = 0L

    /**
     * 32 random bytes keying every HMAC in this store; snapshot writes it and decode restores it,
     * so hashes stay stable across a round trip.
     */
    private var key: ByteArray = ByteArray(TOKEN_KEY_BYTES).also { secret ->
        random.nextBytes(secret)
    }
    private var mac: Mac = newMac(key)
    /**
     * Single-entry cache for hashScope; it must be cleared whenever key changes, as reset and
     * decode do.
     */
    private var lastScope: String? = null
    private var lastScopeHash = 0L
    /**
     * Advanced by reset and clearFeedback alongside version.
     */
    @JvmField internal var revision = 0L

    /** Counts a link from [record] at [index]; at the cap the least recently touched link is dropped. */
    fun recordLink(record: EntityRecord, index: Int) {
        // A repeat link only bumps its count, held at 0xFFFF so it fits the unsigned 16-bit field
        // in snapshots, and takes a new sequence.
        val existing = record.links?.get(index)
        if (existing != null) {
            existing.count = min(existing.count + 1, 0xFFFF)
            existing.sequence = sequence++
            return
        }
        // At the cap, the link with the lowest sequence across all records is dropped, possibly
        // one belonging to another record, so the new one fits.
        if (slotCount >= MAX_LINKS) {
            var oldest: EntityLink? = null
            for (entity in entities.values) {
                val links = entity.links ?: continue
                for (link in links.values) {
                    if (oldest == null || link.sequence < oldest.sequence) oldest = link
                }
            }
            if (oldest != null) {
                val owner = oldest.owner
                val ownerLinks = owner.links
                if (ownerLinks != null) {
                    ownerLinks.remove(oldest.index)
                    // An owner whose last link goes has links set back to null, the same state a
                    // record starts with.
                    if (ownerLinks.isEmpty()) owner.links = null
                    slotCount--
                }
            }
        }
        val links = record.links ?: HashMap<Int, EntityLink>(2).also { record.links = it }
        // A new link starts at count 1 with the next sequence, so it is the most recent.
        links[index] = EntityLink(index, record, 1, sequence++)
        slotCount++
    }

    /** Drops all state and replaces the hashing key with a fresh random one. */
    fun reset() {
        synchronized(lock) {
            // The generation moves on, so any correction event stamped with the old one is refused
            // by recordCorrection.
            version += 1L
            entities.clear()
            entitiesByName.clear()
            slotCount = 0
            sequence = 0L
            appSlots.clear()
            counters.clear()
            receipts.clear()
            maxAccess = 0L
            // The old key goes to UnifiedLinkScanner.wipe before a fresh one replaces it.
            UnifiedLinkScanner.wipe(key)
            val fresh = ByteArray(TOKEN_KEY_BYTES)
            random.nextBytes(fresh)
            key = fresh
            // The MAC is rebuilt and the scope cache cleared, because hashes under the old key no
            // longer hold.
            mac = newMac(fresh)
            lastScope = null
            lastScopeHash = 0L
            revision += 1L
        }
    }

    /**
     * Clears app-slot feedback and counters when there is none, or when [confirm] accepts the
     * snapshot taken without them.
     */
    fun clearFeedback(confirm: (ByteArray) -> Boolean): Boolean {
        synchronized(lock) {
            // With nothing to clear, confirm is not called and clearing succeeds; otherwise
            // confirm sees the feedback-free snapshot, whose generation is version + 1, the value
            // version takes just below.
            if (appSlots.isEmpty() && counters.isEmpty() || confirm(snapshot(false))) {
                version += 1L
                appSlots.clear()
                counters.clear()
                // Receipts go too, so an edit op already counted can be counted again under the
                // new generation.
                receipts.clear()
                revision += 1L
                return true
            }
        }
        return false
    }

    /** Serializes the store; without feedback the written generation is the one after clearing it. */
    fun snapshot(includeFeedback: Boolean): ByteArray {
        // Without feedback the slot and counter sections are written empty and their header counts
        // are zero.
        val slots: Collection<AppSlot> = if (includeFeedback) appSlots.values else emptyList()
        val feedback: Collection<Map.Entry<Long, RateCounter>> =
            if (includeFeedback) counters.entries else emptyList()
        val sortedLinks = ArrayList<EntityLink>(slotCount)
        for (entity in entities.values) {
            entity.links?.values?.let { sortedLinks.addAll(it) }
        }
        // Links are written oldest first; decode gives out sequences in file order, so the recency
        // order survives a round trip.
        sortedLinks.sortBy { it.sequence }
        // Exact size, e.g. 10 entities with 5-byte names and nothing else: 58 + 10 × (21 + 5) =
        // 318 bytes.
        val serializedLength = HEADER_BYTES +
            entities.values.sumOf { RECORD_FIXED_BYTES + it.rawBytes.size } +
            sortedLinks.size * LINK_BYTES +
            slots.size * APP_SLOT_BYTES +
            feedback.size * COUNTER_BYTES
        check(serializedLength <= HARD_CAP) {
            "entity memory snapshot over budget: $serializedLength"
        }
        val bytes = ByteBuffer.allocate(serializedLength)
        // Header: magic, format byte, reserved zero, generation, key, then entity, link, slot and
        // counter counts as 16-bit values.
        bytes.put(MAGIC).put(SNAPSHOT_V1).put(0.toByte())
            .putLong(if (!includeFeedback) version + 1L else version)
            .put(key).putShort(entities.size.toShort()).putShort(sortedLinks.size.toShort())
            .putShort(slots.size.toShort()).putShort(feedback.size.toShort())
        // Gives each entity its position in write order (0, 1, 2, …), the owner number each link
        // record refers to.
        val identities = IdentityHashMap<EntityRecord, Int>(entities.size)
        entities.values.forEach { entity ->
            identities[entity] = identities.size
            // The name length goes in one byte; decode accepts only 1 to 64, which canonicalize
            // already enforces on names.
            bytes.put(entity.rawBytes.size.toByte()).put(entity.rawBytes).putLong(entity.id)
                .put(entity.flags.toByte()).putShort(entity.hits.toShort())
                .put(entity.weight.toByte()).putInt(entity.lastUsed.toInt()).putInt(entity.rank)
        }
        sortedLinks.forEach {
            bytes.putInt(it.index).putShort(identities.getValue(it.owner).toShort())
                .putShort(it.count.toShort())
        }
        slots.forEach {
            bytes.putLong(it.key).put(it.score.toByte()).putShort(it.hits.toShort())
                .putInt(it.lastSeen.toInt())
        }
        feedback.forEach {
            bytes.putLong(it.key).putShort(it.value.shortCount.toShort())
                .putShort(it.value.longCount.toShort()).putInt(it.value.firstSeen.toInt())
                .putInt(it.value.lastSeen.toInt())
        }
        // Trailing CRC32 over everything before it.
        val crc = CRC32()
        // The CRC covers every byte before the last four, the same span parse checks.
        crc.update(bytes.array(), 0, serializedLength - 4)
        bytes.putInt(crc.value.toInt())
        return bytes.array()
    }

    private fun addEntity(key: EntityKey, record: EntityRecord) {
        entities[key] = record
        // Keeps both indexes in step; removeEntity undoes both.
        entitiesByName.getOrPut(record.normalized) { ArrayList(1) }.add(record)
    }

    // ════════════════════════════════════════════════════════════════
    // Hashing — HMAC-SHA256 with the store's key, truncated to 64 bits.
    // ════════════════════════════════════════════════════════════════

    private fun computeHash(domain: Byte, value: String): Long {
        mac.reset()
        // The leading domain byte keeps hashes of the same text distinct by use; hashScope passes
        // 1.
        mac.update(domain)
        mac.update(value.toByteArray(StandardCharsets.UTF_8))
        val digest = mac.doFinal()
        var result = 0L
        for (i in 0 until 8) {
            // The first 8 digest bytes are read big-endian into a signed Long.
            result = result shl 8 or (digest[i].toLong() and 0xFF)
        }
        return result
    }

    /** Hash of [scope], cached for the most recent scope. */
    fun hashScope(scope: String): Long {
        // Only the most recent scope is cached, so alternating between two scopes recomputes each
        // time.
        if (scope == lastScope) return lastScopeHash
        return computeHash(1.toByte(), scope).also {
            lastScope = scope
            lastScopeHash = it
        }
    }

    /**
     * The secondary constructor takes the same two values in swapped order and builds an equal
     * key.
     */
    internal data class EntityKey(val scopeHash: Long, val identity: String) {
        constructor(identity: String, scopeHash: Long) : this(scopeHash, identity)
    }

    /**
     * One entity; rawBytes is the UTF-8 form of the name as snapshots store it, and normalized is
     * its lowercase form used as the name index key.
     */
    class EntityRecord(
        val displayName: String,
        val rawBytes: ByteArray,
        val normalized: String,
        val id: Long,
        @JvmField var flags: Int,
        @JvmField var hits: Int,
        @JvmField var weight: Int,
        @JvmField var lastUsed: Long,
        @JvmField var rank: Int,
    ) {
        /**
         * Links keyed by index; null when the record has none.
         */
        @JvmField var links: HashMap<Int, EntityLink>? = null

        /**
         * Flag bit 1 marks a pinned record, which evictLeastValuable never picks; bit 4 marks
         * promoted.
         */
        val isPinned: Boolean get() = flags and 1 != 0
    }

    class EntityLink(
        val index: Int,
        val owner: EntityRecord,
        @JvmField var count: Int,
        @JvmField var sequence: Long,
    )

    /**
     * lastSeen is kept within the unsigned 32-bit range decode reads it into.
     */
    internal class AppSlot(var score: Int, var hits: Int, val key: Long, var lastSeen: Long)

    class RateCounter(
        var shortCount: Int,
        var longCount: Int,
        var firstSeen: Long,
        var lastSeen: Long,
    )

    /**
     * Used only to feed the counter hash in recordCorrection, so it needs no equality.
     */
    private class AliasKey(
        val scope: String,
        val canonical: String,
        val alias: String,
    )

    /**
     * A data class so equal triples collapse in receipts.
     */
    private data class ReceiptKey(
        val kind: Int,
        val editorSessionId: Long,
        val editOpId: Long,
    )

    /**
     * Counts under lock: promoted is flag bit 4, explicit is pinned records, predecessors is the
     * total link count.
     */
    val stats: Stats get() = synchronized(lock) {
        Stats(
            entities = entities.size,
            promoted = entities.values.count { it.flags and 4 != 0 },
            explicit = entities.values.count { it.isPinned },
            predecessors = slotCount,
            appSlots = appSlots.size,
            feedback = counters.size
        )
    }

    data class Stats(
        val entities: Int,
        val promoted: Int,
        val explicit: Int,
        val predecessors: Int,
        val appSlots: Int,
        val feedback: Int
    ) {
        val entityCount get() = entities
        val predecessorCount get() = predecessors
        val appSlotCount get() = appSlots
        val feedbackCount get() = feedback
    }

    fun stats(): Stats = stats

    /**
     * Counts a correction from [event] for its canonical/alias pair and returns the pair's counter,
     * or null when the event is stale, from another editor session, no real change, or already seen.
     */
    fun recordCorrection(
        event: CorrectionEvent,
        generation: Long,
        editorSessionId: Long,
        kind: Int,
        timestamp: Long,
    ): RateCounter? {
        // The event must carry the caller's generation and that must be the store's current one,
        // so events from before a reset or clear are refused.
        if (event.generation != generation || generation != version) return null
        if (event.editorSessionId != editorSessionId) return null
        val canonical = canonicalize(event.original)
        // Both texts must canonicalize and differ; a correction that only changes spacing or NFC
        // form becomes equal strings and is refused.
        val aliasKey = if (canonical != null) {
            val alias = canonicalize(event.replacement)
            if (alias != null && canonical != alias) {
                AliasKey(PackageScopes.scopeOf(event.packageName), canonical, alias)
            } else null
        } else null
        if (aliasKey == null) return null
        // Receipt dedupe comes after the content checks, so a refused event leaves no receipt
        // behind.
        if (!receipts.add(ReceiptKey(kind, event.editorSessionId, event.editOpId))) return null
        // The set keeps insertion order, so the first element is the oldest receipt; one removal
        // per add keeps it at 512.
        if (receipts.size > 512) {
            val iterator = receipts.iterator()
            iterator.next()
            iterator.remove()
        }
        // Scope, canonical and alias are hashed with zero-byte separators, and the first 8 digest
        // bytes give the counter key, as in computeHash.
        mac.reset()
        mac.update(aliasKey.scope.toByteArray(StandardCharsets.UTF_8))
        mac.update(0.toByte())
        mac.update(aliasKey.canonical.toByteArray(StandardCharsets.UTF_8))
        mac.update(0.toByte())
        mac.update(aliasKey.alias.toByteArray(StandardCharsets.UTF_8))
        val digest = mac.doFinal()
        var hash = 0L
        for (i in 0 until 8) {
            hash = hash shl 8 or (digest[i].toLong() and 0xFF)
        }
        // Clamped to the unsigned 32-bit range that snapshot writes and decode reads back.
        val now = timestamp.coerceIn(0L, 0xFFFF_FFFFL)
        // Removing and reinserting below moves a counter to the end, so the map's first entries
        // are the least recently hit.
        var counter = counters.remove(hash)
        if (counter == null) {
            // When full, the first counter with now at or past its firstSeen and longCount below
            // shortCount + 2 is evicted; if none qualifies, the least recently hit one goes.
            if (counters.size >= MAX_COUNTERS) {
                var expired: Long? = null
                for ((counterKey, value) in counters) {
                    if (now >= value.firstSeen && value.longCount < value.shortCount + 2) {
                        expired = counterKey
                        break
                    }
                }
                counters.remove(expired ?: counters.keys.first())
            }
            counter = RateCounter(0, 0, now, now)
        } else {
            // Halve both counts once per 30 days since last seen, at most 16 times.
            val elapsed = now - counter.lastSeen
            var halvings = 0
            // E.g. 65 days idle is 5,616,000 s, and 5,616,000 / 2,592,000 = 2 halvings, so each
            // count is divided by 4.
            if (elapsed >= 2_592_000L) halvings = min(elapsed / 2_592_000L, 16L).toInt()
            if (halvings > 0) {
                counter.shortCount = counter.shortCount ushr halvings
                counter.longCount = counter.longCount ushr halvings
            }
        }
        // lastSeen never moves backwards when events arrive out of order.
        counter.lastSeen = max(counter.lastSeen, now)
        counters[hash] = counter
        // Returns the live stored object, so changes the caller makes to it persist.
        return counter
    }

    // ════════════════════════════════════════════════════════════════
    // Eviction helpers
    // ════════════════════════════════════════════════════════════════

    fun evictLeastValuable(): Boolean {
        // Below the cap, nothing is evicted and the call reports success.
        if (entities.size < MAX_ENTITIES) return true

        var worst: EntityRecord? = null
        var worstScore = Float.POSITIVE_INFINITY

        for (entity in entities.values) {
            if (entity.isPinned) continue

            // Age counts from the newest access in the store, not from wall time.
            val daysSinceTouch = (maxAccess - entity.lastUsed).coerceAtLeast(0L) / 86_400f
            val promoted = if ((entity.flags and 4) != 0) 1f else 0f
            val frequency = ln(entity.hits + 1f) * 0.25f
            val confirmation = min(entity.weight, 8) * 0.1f

            // E.g. an unpromoted entity with 3 hits, weight 5 and 15 days idle scores 0.347 + 0.5
            // − 0.5 ≈ 0.347; a promoted one with no hits idle 60 days scores 1 − 2 = −1.
            val score = promoted +
                frequency +
                confirmation -
                (daysSinceTouch / 30.0f)

            if (score < worstScore) {
                worstScore = score
                worst = entity
            }
        }

        // When every entity is pinned nothing can go, and the result is false.
        val victim = worst ?: return false
        removeEntity(victim)
        return true
    }

    fun removeEntity(e: EntityRecord) {
        // Built from id and lowercased name, the same pair decode uses when adding entities.
        val key = EntityKey(e.id, e.normalized)
        entities.remove(key)

        entitiesByName[e.normalized]?.let { list ->
            list.remove(e)
            if (list.isEmpty()) entitiesByName.remove(e.normalized)
        }

        // Its links leave the global count along with the record.
        e.links?.let { slotCount -= it.size }
        e.links = null

        // maxAccess is rescanned only when the removed record may have held it; it is 0 once the
        // store is empty.
        if (e.lastUsed >= maxAccess) {
            maxAccess = entities.values.maxOfOrNull { it.lastUsed }?.coerceAtLeast(0L) ?: 0L
        }
    }

    companion object {
        val MAGIC: ByteArray = "GEM1".toByteArray(StandardCharsets.US_ASCII)

        private const val SNAPSHOT_V1: Byte = 0x01
        private const val TOKEN_KEY_BYTES = 32
        // magic, version, reserved byte, generation, key, four counts, trailing CRC
        private const val HEADER_BYTES = 58
        /**
         * Upper bound on snapshot size, enforced by snapshot when writing and by parse when
         * reading.
         */
        private const val HARD_CAP = 74752
        /**
         * 1 + 8 + 1 + 2 + 1 + 4 + 4 = 21.
         */
        private const val RECORD_FIXED_BYTES = 21 // 1-byte length, id, flags, hits, weight, last-used, rank
        /**
         * 8 bytes: index, owner position, count.
         */
        private const val LINK_BYTES = Int.SIZE_BYTES + Short.SIZE_BYTES * 2
        /**
         * 15 bytes: key, score, hits, last seen.
         */
        private const val APP_SLOT_BYTES = Long.SIZE_BYTES + Byte.SIZE_BYTES + Short.SIZE_BYTES + Int.SIZE_BYTES
        /**
         * 20 bytes: key, two counts, first and last seen.
         */
        private const val COUNTER_BYTES = Long.SIZE_BYTES + Short.SIZE_BYTES * 2 + Int.SIZE_BYTES * 2
        private const val MAX_ENTITIES = 512
        private const val MAX_LINKS = 1024
        private const val MAX_APP_SLOTS = 64
        private const val MAX_COUNTERS = 1024
        private const val MAX_LABEL_CHARS = 256
        private const val MAX_LABEL_BYTES = 64

        fun newMac(key: ByteArray): Mac {
            // Each call builds a separate Mac; the store keeps its own in mac and resets it before
            // each use.
            val instance = Mac.getInstance("HmacSHA256")
            instance.init(SecretKeySpec(key, "HmacSHA256"))
            return instance
        }

        // Lowercases; non-ASCII input is NFD-decomposed, combining marks are dropped and 'đ'
        // becomes 'd'.
        fun foldCase(value: String): String = value.lowercase(Locale.ROOT).let { lower ->
            if (lower.all { it.code < 0x80 }) lower else {
                // 'đ' has no NFD decomposition, so it is mapped to 'd' by hand; e.g. "Đà" lowers
                // to "đà", decomposes to 'đ', 'a' and a grave mark, and folds to "da".
                val decomposed = Normalizer.normalize(lower, Normalizer.Form.NFD)
                buildString(decomposed.length) {
                    for (char in decomposed) {
                        when {
                            char == 'đ' -> append('d')
                            Character.getType(char) == Character.NON_SPACING_MARK.toInt() -> Unit
                            else -> append(char)
                        }
                    }
                }
            }
        }

        /**
         * NFC-normalizes [value], collapses runs of spaces and trims; returns null for line breaks,
         * tabs, control or format characters (except ZWNJ/ZWJ), broken surrogates, or labels
         * longer than 64 UTF-8 bytes.
         */
        fun canonicalize(value: String): String? {
            // Rejects empty input and inputs over 256 chars before any normalizing work.
            if (value.isEmpty() || value.length > MAX_LABEL_CHARS) return null
            val normalized = if (Normalizer.isNormalized(value, Normalizer.Form.NFC)) {
                value
            } else Normalizer.normalize(value, Normalizer.Form.NFC)
            val result = StringBuilder(normalized.length)
            var pendingSpace = false
            var index = 0
            while (index < normalized.length) {
                val char = normalized[index]
                when {
                    // These three are rejected outright; the whitespace branch below never sees
                    // them.
                    char == '\n' || char == '\r' || char == '\t' -> return null
                    char == ' ' || char == '\u00A0' || char.isWhitespace() -> {
                        // Whitespace only sets a flag, and a single space is written just before
                        // the next kept char, so leading and trailing runs vanish and inner runs
                        // become one space: "  a   b  " gives "a b".
                        if (result.isNotEmpty()) pendingSpace = true
                    }
                    char.isISOControl() -> return null
                    // ZWNJ and ZWJ are the only format characters let through.
                    char.category == CharCategory.FORMAT && char != '\u200C' && char != '\u200D' -> return null
                    char.isHighSurrogate() -> {
                        // A high surrogate must have a low surrogate right after it; both are
                        // copied and the pair is skipped as one step.
                        val low = normalized.getOrNull(index + 1) ?: return null
                        if (!low.isLowSurrogate()) return null
                        if (pendingSpace) result.append(' ')
                        pendingSpace = false; result.append(char).append(low); index++
                    }
                    char.isLowSurrogate() -> return null
                    else -> {
                        if (pendingSpace) result.append(' ')
                        pendingSpace = false; result.append(char)
                    }
                }
                index++
            }
            // Whitespace-only input reaches here empty and is refused.
            if (result.isEmpty()) return null
            val canonical = result.toString()
            var utf8Bytes = 0
            var offset = 0
            while (offset < canonical.length) {
                val char = canonical[offset]
                // Counts UTF-8 bytes without encoding: 1, 2 or 3 per char, 4 per surrogate pair;
                // e.g. 22 CJK chars need 66 bytes and are refused.
                utf8Bytes += when {
                    char.code < 0x80 -> 1
                    char.code < 0x800 -> 2
                    char.isHighSurrogate() && offset + 1 < canonical.length &&
                        canonical[offset + 1].isLowSurrogate() -> {
                        offset++
                        4
                    }
                    else -> 3
                }
                offset++
            }
            return if (utf8Bytes <= MAX_LABEL_BYTES) canonical else null
        }

        /** Reads a snapshot body; returns null on any out-of-range, duplicate or trailing data. */
        fun decode(
            data: ByteBuffer,
            random: SecureRandom,
        ): EntityMemory? {
            // Skips the magic, format and reserved bytes parse already checked, then reads the
            // generation, which must not be negative.
            data.int; data.get(); data.get(); val snapshotVersion = data.long; if (snapshotVersion < 0) return null
            val key = ByteArray(TOKEN_KEY_BYTES).also(data::get)
            val entityCount = data.short.toInt() and 0xFFFF
            val linkCount = data.short.toInt() and 0xFFFF
            val appSlotCount = data.short.toInt() and 0xFFFF
            val counterCount = data.short.toInt() and 0xFFFF
            // Counts beyond the store's caps are refused before anything is allocated for them.
            if (entityCount > MAX_ENTITIES || linkCount > MAX_LINKS ||
                appSlotCount > MAX_APP_SLOTS || counterCount > MAX_COUNTERS
            ) return null

            // The decoder reports bad UTF-8 instead of replacing it; the CharacterCodingException
            // reaches parse, which returns null.
            val decoder = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
            val entities = ArrayList<EntityRecord>(entityCount)
            val entityKeys = HashSet<EntityKey>(entityCount * 2)
            repeat(entityCount) {
                val length = data.get().toInt() and 0xFF
                if (length !in 1..MAX_LABEL_BYTES) return null
                val raw = ByteArray(length)
                data.get(raw); val label = decoder.decode(ByteBuffer.wrap(raw)).toString()
                // The stored name must already be canonical, so a decoded store holds only names
                // canonicalize accepts unchanged.
                if (canonicalize(label) != label) return null
                val id = data.long; val encodedFlags = data.get().toInt() and 0xFF
                // Only the low three flag bits may be set.
                if (encodedFlags and 0xF8 != 0) return null
                var flags = encodedFlags and 0x07
                // Pinned entities are always promoted.
                if (encodedFlags and 0x01 != 0) flags = flags or 0x04
                val hits = data.short.toInt() and 0xFFFF
                val weight = data.get().toInt() and 0xFF
                val lastUsed = data.int.toLong() and 0xFFFF_FFFFL
                val rank = data.int; val normalized = label.lowercase(Locale.ROOT)
                // A repeated id and lowercased name pair refuses the whole snapshot.
                if (!entityKeys.add(EntityKey(id, normalized))) return null
                foldCase(label)
                entities += EntityRecord(
                    displayName = label, rawBytes = raw, normalized = normalized,
                    id = id, flags = flags, hits = hits, weight = weight,
                    lastUsed = lastUsed, rank = rank,
                )
            }
            val links = ArrayList<EntityLink>(linkCount)
            val linkEdges = HashSet<Long>(linkCount * 2)
            repeat(linkCount) {
                val index = data.int; val ownerIndex = data.short.toInt() and 0xFFFF
                val count = data.short.toInt() and 0xFFFF
                // The owner must be an entity already read, and a count of zero is refused since
                // recordLink never stores one.
                if (ownerIndex >= entities.size || count == 0) return null
                // Packs index into the low 32 bits and owner into the high bits, so one owner
                // cannot list the same index twice.
                if (!linkEdges.add(index.toLong() and 0xFFFF_FFFFL or
                        (ownerIndex.toLong() shl 32))
                ) return null
                links += EntityLink(index, entities[ownerIndex], count, 0L)
            }
            val appSlots = ArrayList<AppSlot>(appSlotCount)
            val slotKeys = HashSet<Long>(appSlotCount * 2)
            repeat(appSlotCount) {
                val slotKey = data.long
                val slotScore = data.get().toInt() and 0xFF
                val slotHits = data.short
                val slotSeen = data.int.toLong() and 0xFFFF_FFFFL
                // The score must index into SlotKinds.all and hits, read as a signed short, must
                // lie within 0 to 10000; negative values are refused.
                if (
                    slotScore >= SlotKinds.all.size ||
                    slotHits !in 0..10000 || !slotKeys.add(slotKey)
                ) return null
                appSlots += AppSlot(slotScore, slotHits.toInt(), slotKey, slotSeen)
            }
            val counters = ArrayList<Pair<Long, RateCounter>>(counterCount)
            val counterKeys = HashSet<Long>(counterCount * 2)
            repeat(counterCount) {
                val counterKey = data.long; val counterShort = data.short.toInt() and 0xFFFF
                val counterLong = data.short.toInt() and 0xFFFF
                val firstSeen = data.int.toLong() and 0xFFFF_FFFFL
                val lastSeen = data.int.toLong() and 0xFFFF_FFFFL
                if (!counterKeys.add(counterKey)) return null
                counters += counterKey to RateCounter(
                    counterShort, counterLong, firstSeen, lastSeen,
                )
            }
            // The buffer ends just before the CRC, so any leftover byte means the counts did not
            // match the content.
            if (data.hasRemaining()) return null

            val restored = EntityMemory(random)
            synchronized(restored.lock) {
                restored.version = snapshotVersion
                restored.key = key
                restored.mac = newMac(key)
                restored.lastScope = null
                // maxAccess is rebuilt as the largest lastUsed among the restored entities.
                entities.forEach { entity ->
                    restored.addEntity(EntityKey(entity.id, entity.normalized), entity)
                    restored.maxAccess = max(restored.maxAccess, entity.lastUsed)
                }
                links.forEach {
                    val owned = it.owner.links ?: HashMap<Int, EntityLink>(2).also { map ->
                        it.owner.links = map
                    }
                    // Sequences are given in file order from 0, so links written oldest first stay
                    // oldest.
                    owned[it.index] = it.also { link -> link.sequence = restored.sequence++ }
                    restored.slotCount++
                }
                appSlots.forEach { restored.appSlots[it.key] = it }
                counters.forEach { (counterKey, counter) -> restored.counters[counterKey] = counter }
            }
            return restored
        }

        /** Canonical form of [value] if it is fit to be an entity name, else null. */
        fun sanitizeName(value: String): String? {
            // Canonicalizing comes first, so the checks below see collapsed spacing and NFC form.
            val sanitized = canonicalize(value) ?: return null
            if (sanitized.contains('@')) return null
            val folded = sanitized.lowercase(Locale.ROOT)
            if (folded.contains("://") || folded.startsWith("www.")) return null
            var digits = 0
            var total = 0
            // digits counts the current run and total counts every digit, so four in a row or six
            // anywhere refuses the name: "ab12cd34e56" fails on total.
            sanitized.forEach {
                if (it.isDigit()) {
                    digits++
                    total++
                    if (digits >= 4 || total >= 6) return null
                } else {
                    digits = 0
                }
            }
            // Any span the link scanner reports with a sensitive kind excludes the label.
            if (UnifiedLinkScanner.extractSafe(sanitized, Options.DEFAULT).any { it.kind.isSensitive }) return null
            // The canonical form is returned with its original case.
            return sanitized
        }

        fun parse(bytes: ByteArray): EntityMemory? {
            val random = SecureRandom()
            // Too short for even a header, or over the cap, is refused before any read.
            if (bytes.size < HEADER_BYTES || bytes.size > HARD_CAP) return null
            MAGIC.indices.forEach { if (bytes[it] != MAGIC[it]) return null }
            when (bytes[4].toInt()) {
                1 -> {
                    if (bytes[5].toInt() != 0) return null
                    // The stored CRC is read as unsigned so it compares equal to CRC32.value,
                    // which is never negative.
                    val actualChecksum = CRC32().apply { update(bytes, 0, bytes.size - 4) }.value
                    val storedChecksum = ByteBuffer.wrap(bytes, bytes.size - 4, 4).int.toLong() and
                        0xFFFF_FFFFL
                    if (storedChecksum != actualChecksum) return null
                    // The buffer stops before the CRC; running out of data, bad UTF-8 and
                    // IllegalArgumentException during decoding all give null.
                    return try {
                        decode(
                            ByteBuffer.wrap(bytes, 0, bytes.size - 4), random,
                        )
                    } catch (e: BufferUnderflowException) { null }
                        catch (e: CharacterCodingException) { null }
                        catch (e: IllegalArgumentException) { null }
                }
                else -> return null
            }
        }
    }
}
