/*
 * Holds a prefix-searchable table that maps lowercase keys to lists of suggestion strings, and
 * builds it from tab-separated text plus a fixed table of Vietnamese words paired with emoji.
 * Loader.load first gathers key-to-word lists in hash maps, interning each distinct word once
 * through addUniqueValue. It then sorts the keys and flattens the lists into the offset and index
 * arrays that Predictor takes. A Predictor is read through findKeyword, which gives the position
 * of the first key with a given prefix; the words for key i are values[valueIndices[j]] for j from
 * keyOffsets[i] up to keyOffsets[i + 1]. load checks its stop signal between phases and returns
 * null when told to stop.
 */
package app.lorritec.keyboard

import java.io.BufferedReader
import java.util.ArrayList
import java.util.HashMap

/**
 * keys must be sorted in natural String order for findKeyword to work. keyOffsets must have
 * keys.size + 1 non-decreasing entries ending at valueIndices.size, and each valueIndices entry is
 * a position in values. The constructor checks none of this, so arrays built elsewhere must keep
 * the layout that Loader.load produces.
 */
class Predictor(
    val keys: Array<String>,
    val values: Array<String>,
    val keyOffsets: IntArray,
    val valueIndices: IntArray,
    val filter: CompactLexicon?
) {
    /** The lexicon under the clipboard's names: its concept index. */
    val index: CompactLexicon? get() = filter
    /**
     * Both index and conceptIndex return the same filter reference; a Predictor from Loader.load
     * has a null filter, so both are null there.
     */
    val conceptIndex: CompactLexicon? get() = filter

    // Binary search for the first sorted key that starts with the given prefix; -1 if none.
    fun findKeyword(prefix: String): Int {
        // Lower-bound search over the half-open range [low, high). After the loop, low is the
        // first position whose key is not less than prefix, or keys.size if there is none.
        var low = 0
        var high = keys.size
        while (low < high) {
            // ushr 1 halves the sum as an unsigned value, so the midpoint stays correct even if
            // low + high passes Int.MAX_VALUE.
            val mid = (low + high) ushr 1
            // The < operator is String.compareTo, the same order Array.sort uses on the keys in
            // load; a different ordering here would make the search skip matches.
            if (keys[mid] < prefix) low = mid + 1 else high = mid
        }
        // Keys sharing a prefix sit together in sorted order, and none sorts before the prefix
        // itself, so testing only the lower-bound key is enough. Example: with keys [bia, bun,
        // cam], prefix bu ends with low = 1, and bun starts with bu, giving 1. Prefix bx ends with
        // low = 2, cam fails the test, so the result is -1. An empty prefix returns 0 for any
        // non-empty keys.
        return if (low < keys.size && keys[low].startsWith(prefix)) low else -1
    }

    /**
     * Holds no fields: every collection it fills lives inside a single load call and is passed
     * explicitly to the helpers, so separate loads share nothing.
     */
    object Loader {

        /**
         * Each line of reader is a key, a tab, then comma-separated words. The stop signal is
         * called as a function. Reading goes on only while it returns true, and it is checked
         * again after reading and after the emoji merge; a false result at either of those checks
         * returns null instead of a partial Predictor.
         */
        fun load(reader: BufferedReader, stop: StopSignal): Predictor? {
            // map holds each key's word list. stringToIndex and indexToString intern each distinct
            // word, so it gets one index shared by every key that lists it. The numbers are
            // initial capacities only, and the collections grow past them.
            val map = HashMap<String, MutableList<String>>(10240)
            val stringToIndex = HashMap<String, Int>(5120)
            val indexToString = ArrayList<String>(4500)

            while (stop()) {
                val line = reader.readLine() ?: break
                val tab = line.indexOf('\t')
                // Lines with no tab, or starting with one, have no key and are skipped.
                if (tab <= 0) continue
                // Only the key is lowercased; words keep their case. Lines repeating a key merge
                // into one list: Vui<tab>x followed by vui<tab>y both land under vui as [x, y].
                val key = line.substring(0, tab).lowercase()
                val list = map.getOrPut(key) { ArrayList(2) }
                var cursor = tab + 1
                // Walks the words after the tab. Each pass takes the text up to the next comma, or
                // to the line end when no comma is left, then resumes just past that comma.
                while (true) {
                    val comma = line.indexOf(',', cursor)
                    val word = line.substring(cursor, if (comma < 0) line.length else comma)
                    addUniqueValue(stringToIndex, indexToString, list, word)
                    if (comma < 0) break
                    cursor = comma + 1
                }
            }

            if (!stop()) return null

            // Built-in keyword-to-emoji table. mapOf keeps insertion order, so the loops below
            // follow the listed order, and every key here is already lowercase like the reader's
            // keys.
            val emojiEntries = mapOf(
                "cười" to listOf("😂", "😊", "😄"),
                "cười lăn" to listOf("🤣"),
                "cười mỉm" to listOf("🙂", "😊"),
                "khóc" to listOf("😭", "😢"),
                "buồn" to listOf("😢", "😔"),
                "vui" to listOf("😊", "😄"),
                "hạnh phúc" to listOf("😊", "🥰"),
                "giận" to listOf("😠", "😡"),
                "bực mình" to listOf("😤", "😠"),
                "yêu" to listOf("❤️", "🥰", "😍"),
                "thích" to listOf("😍", "👍"),
                "ngại" to listOf("😳", "🙈"),
                "xấu hổ" to listOf("😳", "🫣"),
                "ngủ" to listOf("😴", "💤"),
                "buồn ngủ" to listOf("😪", "😴"),
                "mệt" to listOf("😩", "😫"),
                "ngầu" to listOf("😎"),
                "sợ" to listOf("😨", "😱"),
                "lo lắng" to listOf("😟", "😰"),
                "ngạc nhiên" to listOf("😮", "😲"),
                "bất ngờ" to listOf("😲", "🤯"),
                "nghĩ" to listOf("🤔"),
                "bối rối" to listOf("😕", "😵‍💫"),
                "chán" to listOf("😒", "😑"),
                "nháy mắt" to listOf("😉"),
                "nhăn mặt" to listOf("😬"),
                "lè lưỡi" to listOf("😛", "😜"),
                "chảy nước miếng" to listOf("🤤"),
                "cảm ơn" to listOf("🙏", "😊"),
                "xin lỗi" to listOf("🙏", "😔"),
                "chúc mừng" to listOf("🎉", "🥳", "👏"),
                "tuyệt" to listOf("🤩", "👍"),
                "ok" to listOf("👌", "🆗"),
                "ổn" to listOf("👌", "🙂"),
                "cố lên" to listOf("💪", "✊"),
                "may mắn" to listOf("🍀", "🤞"),
                "đúng" to listOf("✅", "✔️"),
                "sai" to listOf("❌"),
                "im lặng" to listOf("🤫", "🔇"),
                "chóng mặt" to listOf("😵‍💫", "😵"),
                "ốm" to listOf("🤒", "😷"),
                "hắt hơi" to listOf("🤧"),
                "tim" to listOf("❤️", "💕", "💖"),
                "trái tim" to listOf("❤️", "💕", "💖"),
                "tim đỏ" to listOf("❤️"),
                "tim xanh" to listOf("💙", "💚"),
                "tim vỡ" to listOf("💔"),
                "thả tim" to listOf("🫶", "❤️"),
                "vỗ tay" to listOf("👏"),
                "like" to listOf("👍"),
                "bắt tay" to listOf("🤝"),
                "cầu nguyện" to listOf("🙏"),
                "ôm" to listOf("🫂", "🤗"),
                "hôn" to listOf("😘", "💋", "😚"),
                "vẫy tay" to listOf("👋"),
                "xin chào" to listOf("👋"),
                "tạm biệt" to listOf("👋"),
                "chỉ tay" to listOf("👉", "👈", "👆", "👇"),
                "giơ tay" to listOf("🙋", "✋"),
                "nắm đấm" to listOf("✊", "👊"),
                "chiến thắng" to listOf("✌️", "🏆"),
                "phở" to listOf("🍜"),
                "bánh mì" to listOf("🥖", "🥪"),
                "cà phê" to listOf("☕"),
                "trà sữa" to listOf("🧋"),
                "bia" to listOf("🍺", "🍻"),
                "rượu" to listOf("🍷", "🍶", "🥃"),
                "cơm" to listOf("🍚", "🍛"),
                "bún" to listOf("🍜"),
                "mì" to listOf("🍜", "🍝"),
                "trà" to listOf("🍵", "🫖"),
                "nước" to listOf("💧", "🚰", "🥤"),
                "nước dừa" to listOf("🥥"),
                "nước ép" to listOf("🧃", "🥤"),
                "sữa" to listOf("🥛"),
                "bánh" to listOf("🍰", "🎂", "🍪"),
                "bánh kem" to listOf("🎂", "🍰"),
                "bánh sinh nhật" to listOf("🎂"),
                "bánh quy" to listOf("🍪"),
                "bánh trung thu" to listOf("🥮"),
                "kem" to listOf("🍦", "🍨"),
                "trái cây" to listOf("🍎", "🍇", "🍊", "🍉"),
                "xoài" to listOf("🥭"),
                "dưa hấu" to listOf("🍉"),
                "chuối" to listOf("🍌"),
                "táo" to listOf("🍎", "🍏"),
                "cam" to listOf("🍊"),
                "nho" to listOf("🍇"),
                "dâu tây" to listOf("🍓"),
                "dứa" to listOf("🍍"),
                "bơ" to listOf("🥑", "🧈"),
                "chanh" to listOf("🍋", "🍋‍🟩"),
                "rau" to listOf("🥬", "🥦"),
                "cà chua" to listOf("🍅"),
                "cà rốt" to listOf("🥕"),
                "ớt" to listOf("🌶️"),
                "nấm" to listOf("🍄", "🍄‍🟫"),
                "trứng" to listOf("🥚", "🍳"),
                "gà" to listOf("🐔", "🍗"),
                "gà rán" to listOf("🍗"),
                "cá" to listOf("🐟", "🐠"),
                "tôm" to listOf("🦐", "🍤"),
                "cua" to listOf("🦀"),
                "mực" to listOf("🦑"),
                "hải sản" to listOf("🦐", "🦀", "🐟"),
                "thịt" to listOf("🥩", "🍖"),
                "pizza" to listOf("🍕"),
                "lẩu" to listOf("🍲", "🥘"),
                "súp" to listOf("🥣", "🍲"),
                "mật ong" to listOf("🍯"),
                "kẹo" to listOf("🍬", "🍭"),
                "sô cô la" to listOf("🍫"),
                "đũa" to listOf("🥢"),
                "ăn" to listOf("🍽️", "😋"),
                "ngon" to listOf("😋", "🤤"),
                "nắng" to listOf("☀️", "🌞"),
                "mưa" to listOf("🌧️", "☔"),
                "mây" to listOf("☁️", "⛅"),
                "sấm" to listOf("⛈️", "⚡"),
                "bão" to listOf("🌀", "⛈️"),
                "gió" to listOf("💨", "🌬️"),
                "tuyết" to listOf("❄️", "🌨️"),
                "nóng" to listOf("🥵", "🔥"),
                "lạnh" to listOf("🥶", "🧊"),
                "hoa" to listOf("🌸", "💐", "🌼"),
                "hoa hồng" to listOf("🌹"),
                "hoa sen" to listOf("🪷"),
                "hoa hướng dương" to listOf("🌻"),
                "cây" to listOf("🌳", "🌱", "🪴"),
                "cây thông" to listOf("🌲", "🎄"),
                "lá" to listOf("🍃", "🍂"),
                "lửa" to listOf("🔥"),
                "biển" to listOf("🌊", "🏖️"),
                "núi" to listOf("⛰️", "🏔️"),
                "núi lửa" to listOf("🌋"),
                "trăng" to listOf("🌙", "🌕"),
                "mặt trời" to listOf("☀️", "🌞"),
                "sao" to listOf("⭐", "🌟"),
                "cầu vồng" to listOf("🌈"),
                "bình minh" to listOf("🌅", "🌄"),
                "hoàng hôn" to listOf("🌇", "🌆"),
                "trái đất" to listOf("🌏", "🌍", "🌎"),
                "bãi biển" to listOf("🏖️", "🌊"),
                "chó" to listOf("🐶", "🐕"),
                "mèo" to listOf("🐱", "🐈"),
                "vịt" to listOf("🦆"),
                "heo" to listOf("🐷", "🐖"),
                "lợn" to listOf("🐷", "🐖"),
                "bò" to listOf("🐮", "🐄"),
                "trâu" to listOf("🐃"),
                "chim" to listOf("🐦", "🐤"),
                "én" to listOf("🐦"),
                "cú" to listOf("🦉"),
                "đại bàng" to listOf("🦅"),
                "rồng" to listOf("🐉", "🐲"),
                "hổ" to listOf("🐯", "🐅"),
                "thỏ" to listOf("🐰", "🐇"),
                "chuột" to listOf("🐭", "🐁"),
                "rắn" to listOf("🐍"),
                "ngựa" to listOf("🐴", "🐎"),
                "dê" to listOf("🐐"),
                "khỉ" to listOf("🐵", "🐒"),
                "gấu" to listOf("🐻", "🧸"),
                "ong" to listOf("🐝"),
                "bướm" to listOf("🦋"),
                "rùa" to listOf("🐢"),
                "ếch" to listOf("🐸"),
                "voi" to listOf("🐘"),
                "cá voi" to listOf("🐋", "🐳"),
                "cá mập" to listOf("🦈"),
                "cá heo" to listOf("🐬"),
                "cá sấu" to listOf("🐊"),
                "bạch tuộc" to listOf("🐙"),
                "kiến" to listOf("🐜"),
                "nhện" to listOf("🕷️"),
                "ốc sên" to listOf("🐌"),
                "tiền" to listOf("💵", "💰", "🪙"),
                "lì xì" to listOf("🧧"),
                "tết" to listOf("🧧", "🎆", "🏮"),
                "tết nguyên đán" to listOf("🧧", "🎆", "🏮"),
                "trung thu" to listOf("🥮", "🏮", "🌕"),
                "đèn" to listOf("💡", "🏮"),
                "đèn lồng" to listOf("🏮"),
                "pháo hoa" to listOf("🎆", "🎇"),
                "quà" to listOf("🎁"),
                "sinh nhật" to listOf("🎂", "🎉", "🎈"),
                "tiệc" to listOf("🥳", "🎉"),
                "đám cưới" to listOf("💒", "💍"),
                "gia đình" to listOf("👪", "🏠"),
                "em bé" to listOf("👶", "🍼"),
                "bạn bè" to listOf("🫂", "🤝"),
                "nhà" to listOf("🏠", "🏡"),
                "xe" to listOf("🚗", "🛵", "🚲"),
                "xe máy" to listOf("🛵", "🏍️"),
                "xe đạp" to listOf("🚲"),
                "xe buýt" to listOf("🚌"),
                "xe tải" to listOf("🚚", "🚛"),
                "ô tô" to listOf("🚗", "🚙"),
                "máy bay" to listOf("✈️", "🛫"),
                "tàu" to listOf("🚆", "🚢"),
                "tàu hỏa" to listOf("🚆", "🚂"),
                "thuyền" to listOf("⛵", "🚤"),
                "du lịch" to listOf("🧳", "✈️", "🗺️"),
                "bản đồ" to listOf("🗺️"),
                "điện thoại" to listOf("📱", "☎️"),
                "máy tính" to listOf("💻", "🖥️", "🧮"),
                "máy ảnh" to listOf("📷", "📸"),
                "ảnh" to listOf("📷", "🖼️"),
                "sách" to listOf("📚", "📖"),
                "bút" to listOf("🖊️", "✏️"),
                "nhạc" to listOf("🎵", "🎶"),
                "hát" to listOf("🎤", "🎶"),
                "phim" to listOf("🎬", "🎥"),
                "trò chơi" to listOf("🎮", "🎲"),
                "bóng đá" to listOf("⚽"),
                "bóng rổ" to listOf("🏀"),
                "cờ" to listOf("🏳️", "🚩", "🇻🇳"),
                "cờ vua" to listOf("♟️"),
                "việt nam" to listOf("🇻🇳"),
                "đồng hồ" to listOf("⌚", "⏰", "🕰️"),
                "báo thức" to listOf("⏰"),
                "lịch" to listOf("📅", "🗓️"),
                "chìa khóa" to listOf("🔑", "🗝️"),
                "khóa" to listOf("🔒", "🔑"),
                "bệnh viện" to listOf("🏥"),
                "bác sĩ" to listOf("🧑‍⚕️", "🩺"),
                "thuốc" to listOf("💊"),
                "cảnh sát" to listOf("👮", "🚓"),
                "trường" to listOf("🏫"),
                "tốt nghiệp" to listOf("🎓"),
                "việc" to listOf("💼", "🧑‍💻"),
                "họp" to listOf("🗓️", "💼"),
                "sếp" to listOf("🧑‍💼", "💼"),
                "thư" to listOf("✉️", "📨"),
                "tin nhắn" to listOf("💬", "📩"),
                "mua sắm" to listOf("🛍️", "🛒"),
                "ví" to listOf("👛", "💳"),
                "áo" to listOf("👕", "👚"),
                "quần" to listOf("👖", "🩳"),
                "giày" to listOf("👟", "👞"),
                "mũ" to listOf("🧢", "👒"),
                "kính" to listOf("👓", "🕶️"),
                "ô che mưa" to listOf("☔", "☂️"),
            )

            // Runs before the suffix pass, so every full key already holds its own emoji before
            // any suffix lists are merged in. Words read from the reader for the same key stay
            // first in its list.
            for ((key, values) in emojiEntries) {
                addEntry(map, stringToIndex, indexToString, key, values)
            }
            // Also register every suffix that follows a space in a multi-word key.
            for ((key, values) in emojiEntries) {
                // Each space yields the text after it, so tết nguyên đán also registers nguyên đán
                // and đán. A suffix that is already a key gets the extra emoji appended after its
                // own: voi holds [🐘], and the suffix from cá voi makes it [🐘, 🐋, 🐳].
                for (i in key.indices) {
                    if (key[i] == ' ') {
                        val without = key.substring(i + 1)
                        addEntry(map, stringToIndex, indexToString, without, values)
                    }
                }
            }

            // Second checkpoint, after all entries are merged and before the arrays are built.
            if (!stop()) return null

            // Natural String order, which the < comparisons in findKeyword depend on.
            val sortedKeys = map.keys.toTypedArray().also { it.sort() }
            // One slot per key plus a final end marker, so the words of key i always span
            // offsets[i] until offsets[i + 1], the last key included.
            val offsets = IntArray(sortedKeys.size + 1)
            // The total sizes flatIndices exactly, since each list entry becomes one slot.
            var totalMappings = 0
            for (list in map.values) totalMappings += list.size
            val flatIndices = IntArray(totalMappings)

            var pointer = 0
            for (i in sortedKeys.indices) {
                offsets[i] = pointer
                // getValue finds every word, because each word in the lists entered through
                // addUniqueValue, which also put it in stringToIndex. Example: bia → [🍺, 🍻] and
                // cam → [🍊] give offsets [0, 2, 3] and flatIndices holding the indices of 🍺, 🍻 and
                // 🍊 in that order.
                for (w in map.getValue(sortedKeys[i])) {
                    flatIndices[pointer++] = stringToIndex.getValue(w)
                }
            }
            // Closing marker, equal to totalMappings.
            offsets[sortedKeys.size] = pointer

            // values is the interned word table, so a word shared by many keys is stored once and
            // referenced by index; the filter is left null.
            return Predictor(sortedKeys, indexToString.toTypedArray(), offsets, flatIndices, null)
        }


        /**
         * Adds values under key and, when DiacriticsRemover.removeDiacritics returns a different
         * string for key, under that string as well. Both lists are deduplicated, and existing
         * lists are extended rather than replaced.
         */
        fun addEntry(
            map: HashMap<String, MutableList<String>>,
            stringToIndex: HashMap<String, Int>,
            indexToString: ArrayList<String>,
            key: String,
            values: List<String>
        ) {
            val list = map.getOrPut(key) { ArrayList(values.size) }
            for (word in values) {
                addUniqueValue(stringToIndex, indexToString, list, word)
            }
            // Only emoji keys get this second form; keys from the reader are stored only as read
            // and lowercased.
            val noDiac = DiacriticsRemover.removeDiacritics(key)
            if (noDiac != key) {
                val noDiacList = map.getOrPut(noDiac) { ArrayList(values.size) }
                for (word in values) {
                    addUniqueValue(stringToIndex, indexToString, noDiacList, word)
                }
            }
        }

        /**
         * Interns word and appends it to list unless an equal string is already there, so a word
         * never repeats within one key's list. stringToIndex and indexToString must change only
         * together, through this method, so that each map value stays a valid position in the
         * list.
         */
        fun addUniqueValue(
            stringToIndex: HashMap<String, Int>,
            indexToString: ArrayList<String>,
            list: MutableList<String>,
            word: String
        ) {
            // getOrPut runs the block only for an unseen word: the block appends the word and
            // returns its new position, so the third distinct word gets index 2. A word already
            // seen returns its stored index and the block does not run.
            val idx = stringToIndex.getOrPut(word) {
                indexToString.add(word)
                indexToString.lastIndex
            }
            // Storing the interned instance from indexToString makes every list share one String
            // object per word. contains scans the list with equals, so its cost grows with the
            // list length.
            val obj = indexToString[idx]
            if (!list.contains(obj)) list.add(obj)
        }
    }
}
