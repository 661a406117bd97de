/*
 * Holds one swipe trace, filled in by the add and set calls while the swipe is captured, and turns
 * it to and from JSON. toJson writes every field under a snake_case key and fromJson reads them
 * back, so copyWith can change the committed word or data source by a round trip that keeps
 * traceId and timestamp. Trace points are stored as [x, y, time] arrays: points is what
 * tracePoints returns, while rawTrace is only written out.
 */
package app.lorritec.keyboard.ml

import org.json.JSONArray
import org.json.JSONObject
import java.text.Normalizer
import java.util.UUID

/**
 * One captured swipe: the finger's trace, the keys it crossed and the layout's key geometry, the
 * word committed for it, the decoder's candidates and how the word was committed.
 */
class SwipeMLData(
    val selectedSurface: String,
    val dataSource: String,
    val screenWidth: Int,
    val screenHeight: Int,
    val keyboardHeight: Int,
    val keyboardLayout: String?,
    val method: String?,
    val traceId: String = UUID.randomUUID().toString(),
    val timestamp: Long = System.currentTimeMillis(),
) {
    /** A letter key's bounds on the keyboard, in pixels. */
    class KeyGeom(val label: String, val left: Float, val top: Float, val right: Float, val bottom: Float)

    private val points = JSONArray()
    private val rawTrace = JSONArray()
    val registeredKeys = ArrayList<String>()
    /**
     * Unset fields stay empty or null; toJson leaves out the null ones, since JSONObject.put with
     * a null value removes the key.
     */
    private var keyGeometry: List<KeyGeom> = emptyList()
    private var candidates: List<String> = emptyList()
    private var candidateRanks: List<Int> = emptyList()
    private var decodeLatencyMs: Long? = null
    private var commitSource: String? = null

    /** The word committed for the swipe; null when none was. */
    val committedSurface: String? get() = selectedSurface.ifEmpty { null }

    /** The word the decoder aimed at: its first candidate. */
    val targetWord: String get() = candidates.firstOrNull() ?: ""

    val timestampUtc: Long get() = timestamp

    /** The trace's points, each [x, y, time]. */
    val tracePoints: List<JSONArray> get() = (0 until points.length()).map { points.getJSONArray(it) }

    fun addRawPoint(x: Float, y: Float, time: Long) {
        points.put(JSONArray().put(x.toDouble()).put(y.toDouble()).put(time))
    }

    fun addRawTracePoint(x: Float, y: Float, time: Long) {
        rawTrace.put(JSONArray().put(x.toDouble()).put(y.toDouble()).put(time))
    }

    /**
     * Every call appends, so a key crossed twice is listed twice, in call order.
     */
    fun addRegisteredKey(key: String) {
        registeredKeys.add(key)
    }

    /**
     * The list is kept as given, not copied; later changes to it by the caller show in toJson.
     */
    fun setKeyGeometry(keys: List<KeyGeom>) {
        keyGeometry = keys
    }

    /**
     * Words and ranks are kept as two lists whose lengths are not checked against each other;
     * targetWord reads the first word.
     */
    fun setCandidates(words: List<String>, ranks: List<Int>) {
        candidates = words
        candidateRanks = ranks
    }

    fun setDecodeLatencyMs(ms: Long) {
        decodeLatencyMs = ms
    }

    fun setCommitSource(source: String) {
        commitSource = source
    }

    /** The same trace under the same id with another committed word or source. */
    fun copyWith(selectedSurface: String = this.selectedSurface, dataSource: String = this.dataSource): SwipeMLData =
        fromJson(toJson().put("selected_surface", selectedSurface).put("data_source", dataSource))

    /** [toJson] under the name SettingsTask's trace copy calls. */
    fun toJSON(): JSONObject = toJson()

    /**
     * points and raw_trace are put as this trace's own arrays; fromJson copies their elements into
     * new arrays, so a copyWith result does not share them with this trace.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("trace_id", traceId)
        .put("timestamp", timestamp)
        .put("selected_surface", selectedSurface)
        .put("data_source", dataSource)
        .put("screen_width", screenWidth)
        .put("screen_height", screenHeight)
        .put("keyboard_height", keyboardHeight)
        .put("keyboard_layout", keyboardLayout)
        .put("method", method)
        .put("points", points)
        .put("raw_trace", rawTrace)
        .put("registered_keys", JSONArray(registeredKeys))
        .put("key_geometry", JSONArray(keyGeometry.map {
            // Bounds are widened to double here and narrowed back to Float in fromJson.
            JSONObject().put("label", it.label).put("left", it.left.toDouble()).put("top", it.top.toDouble())
                .put("right", it.right.toDouble()).put("bottom", it.bottom.toDouble())
        }))
        .put("candidates", JSONArray(candidates))
        .put("candidate_ranks", JSONArray(candidateRanks))
        .put("decode_latency_ms", decodeLatencyMs)
        .put("commit_source", commitSource)

    companion object {
        /** The committed word as stored: trimmed and in NFC, so that composed and decomposed marks agree. */
        @JvmStatic
        fun normalizeNfcSurface(surface: String): String = Normalizer.normalize(surface.trim(), Normalizer.Form.NFC)

        // The identity, size and array keys are required, and a missing one throws JSONException;
        // keyboard_layout, method, decode_latency_ms and commit_source may be absent.
        @JvmStatic
        fun fromJson(o: JSONObject): SwipeMLData {
            // optString gives an empty string for an absent key, and ifEmpty turns that into null,
            // so a layout or method stored empty also comes back null.
            val data = SwipeMLData(o.getString("selected_surface"), o.getString("data_source"), o.getInt("screen_width"),
                o.getInt("screen_height"), o.getInt("keyboard_height"), o.optString("keyboard_layout").ifEmpty { null },
                o.optString("method").ifEmpty { null }, o.getString("trace_id"), o.getLong("timestamp"))
            // One loop fills both arrays, each element copied as is into the matching array of the
            // new trace.
            for (name in listOf("points", "raw_trace")) {
                val from = o.getJSONArray(name)
                for (i in 0 until from.length()) (if (name == "points") data.points else data.rawTrace).put(from.get(i))
            }
            val keys = o.getJSONArray("registered_keys")
            for (i in 0 until keys.length()) data.registeredKeys.add(keys.getString(i))
            val geometry = o.getJSONArray("key_geometry")
            data.keyGeometry = (0 until geometry.length()).map { geometry.getJSONObject(it) }.map {
                KeyGeom(it.getString("label"), it.getDouble("left").toFloat(), it.getDouble("top").toFloat(),
                    it.getDouble("right").toFloat(), it.getDouble("bottom").toFloat())
            }
            val words = o.getJSONArray("candidates")
            val ranks = o.getJSONArray("candidate_ranks")
            data.setCandidates((0 until words.length()).map { words.getString(it) }, (0 until ranks.length()).map { ranks.getInt(it) })
            // has() guards the two optional values, which toJson leaves out when they were null;
            // when absent they stay null.
            if (o.has("decode_latency_ms")) data.decodeLatencyMs = o.getLong("decode_latency_ms")
            if (o.has("commit_source")) data.commitSource = o.getString("commit_source")
            return data
        }
    }
}
