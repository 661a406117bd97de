package app.lorritec.keyboard.theme

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The user's custom themes, kept as a JSON array of [CustomTheme.toJson] in the app's file
 * custom_themes.json. A theme is chosen as "custom_" + its id.
 */
class CustomThemeManager(private val context: Context) {
    private val file: File get() = File(context.filesDir, FILE_NAME)
    private val _customThemes = MutableStateFlow<List<CustomTheme>>(emptyList())
    val customThemes: StateFlow<List<CustomTheme>> = _customThemes

    init {
        _customThemes.value = loadThemes(this)
    }

    /** The theme by its id, with or without the "custom_" prefix. */
    fun getCustomTheme(id: String): CustomTheme? {
        val bare = id.removePrefix(PREFIX)
        return _customThemes.value.firstOrNull { hasId(bare, it) }
    }

    /** Adds the theme, or replaces the one with its id; false when it could not be written. */
    fun saveCustomTheme(theme: CustomTheme): Boolean = synchronized(this) {
        val list = _customThemes.value
        val updated = if (list.any { hasId(theme.id, it) }) list.map { if (it.id == theme.id) theme else it } else list + theme
        write(updated)
    }

    fun deleteCustomTheme(id: String): Boolean = synchronized(this) {
        val bare = id.removePrefix(PREFIX)
        val list = _customThemes.value
        if (list.none { hasId(bare, it) }) false else write(list.filterNot { hasId(bare, it) })
    }

    fun exportAllThemesJson(): String = JSONArray().apply { _customThemes.value.forEach { put(it.toJson()) } }.toString()

    /** Replaces every theme with those in [json]; returns how many were read, or -1 when it does not parse. */
    fun replaceAllThemes(json: String): Int = synchronized(this) {
        val themes = try { parse(json) } catch (e: JSONException) { return -1 }
        if (write(themes)) themes.size else -1
    }

    private fun write(themes: List<CustomTheme>): Boolean = try {
        file.writeText(JSONArray().apply { themes.forEach { put(it.toJson()) } }.toString())
        _customThemes.value = themes
        true
    } catch (e: Exception) {
        false
    }

    companion object {
        const val PREFIX = "custom_"
        private const val FILE_NAME = "custom_themes.json"

        @JvmStatic
        fun hasId(id: String, theme: CustomTheme): Boolean = theme.id == id

        private fun parse(json: String): List<CustomTheme> {
            val array = JSONArray(json)
            return (0 until array.length()).mapNotNull { i ->
                try { CustomTheme.fromJson(array.getJSONObject(i)) } catch (e: JSONException) { null }
            }
        }

        /** The stored themes; none when the file is missing or unreadable. */
        @JvmStatic
        fun loadThemes(manager: CustomThemeManager): List<CustomTheme> = try {
            val f = manager.file
            if (f.exists()) parse(f.readText()) else emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}

/** The scheme as a JSON object of ARGB ints, one per field. */
fun KeyboardColorScheme.toJson(): JSONObject = JSONObject().apply {
    KeyboardColorSchemeHelper.FIELDS.forEach { (name, get) -> put(name, get(this@toJson).toArgb()) }
}

object KeyboardColorSchemeHelper {
    internal val FIELDS: List<Pair<String, (KeyboardColorScheme) -> Color>> = listOf(
        "keyDefault" to { s -> s.keyDefault }, "keyActivated" to { s -> s.keyActivated },
        "keyLocked" to { s -> s.keyLocked }, "keyModifier" to { s -> s.keyModifier },
        "keySpecial" to { s -> s.keySpecial }, "keyLabel" to { s -> s.keyLabel },
        "keySubLabel" to { s -> s.keySubLabel }, "keySecondaryLabel" to { s -> s.keySecondaryLabel },
        "keyBorder" to { s -> s.keyBorder }, "keyBorderActivated" to { s -> s.keyBorderActivated },
        "swipeTrail" to { s -> s.swipeTrail }, "ripple" to { s -> s.ripple },
        "suggestionText" to { s -> s.suggestionText }, "suggestionBackground" to { s -> s.suggestionBackground },
        "suggestionHighConfidence" to { s -> s.suggestionHighConfidence },
        "keyboardBackground" to { s -> s.keyboardBackground }, "keyboardSurface" to { s -> s.keyboardSurface },
    )

    /** Fields missing from [json] keep the dark scheme's colours. */
    fun fromJson(json: JSONObject): KeyboardColorScheme {
        val d = darkKeyboardColorScheme()
        fun c(name: String, fallback: Color): Color = if (json.has(name)) Color(json.getInt(name)) else fallback
        return KeyboardColorScheme(
            c("keyDefault", d.keyDefault), c("keyActivated", d.keyActivated), c("keyLocked", d.keyLocked),
            c("keyModifier", d.keyModifier), c("keySpecial", d.keySpecial), c("keyLabel", d.keyLabel),
            c("keySubLabel", d.keySubLabel), c("keySecondaryLabel", d.keySecondaryLabel), c("keyBorder", d.keyBorder),
            c("keyBorderActivated", d.keyBorderActivated), c("swipeTrail", d.swipeTrail), c("ripple", d.ripple),
            c("suggestionText", d.suggestionText), c("suggestionBackground", d.suggestionBackground),
            c("suggestionHighConfidence", d.suggestionHighConfidence), c("keyboardBackground", d.keyboardBackground),
            c("keyboardSurface", d.keyboardSurface),
        )
    }
}
