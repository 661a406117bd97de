package voice

import org.json.JSONException
import org.json.JSONObject

/** manifest.json of a voice pack: which engine runs it and the files it declares. */
data class VoicePackManifest(
    @JvmField val id: String,
    @JvmField val name: String,
    val engineId: String,
    val engineVersion: Int,
    val packVersionCode: Int,
    val minAppVersionCode: Int,
    val formatVersion: Int,
    val sampleRate: Int,
    val languages: List<String>,
    val hints: Map<String, String>,
    val files: List<VoicePackFile>,
    /** The pack's version and revision as its maker names them, and its notes, shown in the settings. */
    val version: String = packVersionCode.toString(),
    val revision: Int = 0,
    val notes: String? = null,
) {
    fun totalBytes(): Long = files.sumOf { it.size }

    val sizeBytes: Long get() = totalBytes()

    sealed interface ParseResult {
        data class Valid(val manifest: VoicePackManifest) : ParseResult
        data class Invalid(val failure: VoicePackError) : ParseResult
    }

    object ManifestParser {
        /** Reads [text]; a pack asking for an app newer than [appVersionCode] is Invalid. */
        fun parse(appVersionCode: Int, text: String): ParseResult = try {
            val json = JSONObject(text)
            if (json.optString("kind") != "voice") {
                ParseResult.Invalid(VoicePackError.NotAVoicePack)
            } else {
                val minApp = json.optInt("minAppVersionCode", 0)
                val filesJson = json.getJSONArray("files")
                val files = (0 until filesJson.length()).map { i ->
                    val f = filesJson.getJSONObject(i)
                    VoicePackFile(f.getString("path"), f.getString("sha256"), f.getLong("size"))
                }
                val hintsJson = json.optJSONObject("hints")
                val hints = LinkedHashMap<String, String>()
                hintsJson?.keys()?.forEach { hints[it] = hintsJson.getString(it) }
                val languagesJson = json.optJSONArray("languages")
                val languages = (0 until (languagesJson?.length() ?: 0)).map { languagesJson!!.getString(it) }
                val manifest = VoicePackManifest(
                    json.getString("id"), json.optString("name", json.getString("id")), json.getString("engine"),
                    json.getInt("engineVersion"), json.optInt("packVersionCode", 1), minApp,
                    json.optInt("formatVersion", 1), json.optInt("sampleRate", 16000), languages, hints, files,
                    json.optString("version", json.optInt("packVersionCode", 1).toString()), json.optInt("revision", 0),
                    json.optString("notes").takeIf { it.isNotEmpty() },
                )
                when {
                    minApp > appVersionCode -> ParseResult.Invalid(VoicePackError.NeedsNewerApp("minAppVersionCode $minApp"))
                    files.isEmpty() -> ParseResult.Invalid(VoicePackError.InvalidManifest("no files"))
                    // Declared files are staged under their base name, so a path must be a plain, unreserved file name.
                    files.any { it.path.isEmpty() || '/' in it.path || it.path.startsWith(".") || it.path in RESERVED_FILE_NAMES } ->
                        ParseResult.Invalid(VoicePackError.InvalidManifest("bad file path"))
                    else -> ParseResult.Valid(manifest)
                }
            }
        } catch (e: JSONException) {
            ParseResult.Invalid(VoicePackError.InvalidManifest(e.message ?: "not JSON"))
        }
    }

    companion object {
        /** Names a pack may hold beside its declared files. */
        val RESERVED_FILE_NAMES = setOf("manifest.json", "NOTICE.txt", "LICENSE")
    }
}
