package app.lorritec.keyboard.prefs

import android.content.SharedPreferences
import android.content.res.Resources
import app.lorritec.keyboard.KeyGeometry
import app.lorritec.keyboard.KeyLayoutPreviewKt
import app.lorritec.keyboard.KeyboardData
import app.lorritec.keyboard.R
import app.lorritec.keyboard.StyleMaps
import app.lorritec.keyboard.embeddedTheme
import app.lorritec.keyboard.theme.ThemeSpec
import org.json.JSONArray
import org.json.JSONObject

/**
 * The list of layouts the user chose, stored as a JSON array in the preference "layouts". Each
 * entry is a built-in layout by name, the system's layout ("system", from the input method
 * subtype), or a custom layout given as XML; each can be bound to a language and a theme and carry
 * key geometry overrides.
 */
class LayoutsPreference {

    abstract class Layout {
        abstract val language: String?
        abstract val theme: String?
        abstract val overrides: Map<KeyGeometry, StyleMaps.StyleValue>?
    }

    abstract class LayoutEntry : Layout() {
        /** A copy of this entry bound to [theme]; null falls back to the layout's own theme. */
        fun withTheme(theme: String?): LayoutEntry = with(theme, overrides)

        /** A copy of this entry with [theme] as its customization; null clears it. */
        fun withCustomization(theme: String?): LayoutEntry = withTheme(theme)

        /** A copy of this entry with [overrides] as its key geometry. */
        fun withKeyGeometry(overrides: Map<KeyGeometry, StyleMaps.StyleValue>?): LayoutEntry = with(theme, overrides)

        private fun with(theme: String?, overrides: Map<KeyGeometry, StyleMaps.StyleValue>?): LayoutEntry = when (this) {
            is NamedEntry -> copy(theme = theme, overrides = overrides)
            is CustomEntry -> copy(theme = theme, overrides = overrides)
            is SystemEntry -> copy(theme = theme, overrides = overrides)
            else -> this
        }
    }

    /** A built-in layout; the entries are [NamedEntry]. */
    abstract class BuiltInEntry : LayoutEntry() {
        abstract val name: String

        /** Name of the layout's raw resource. */
        val layout: String get() = name

        companion object {
            operator fun invoke(name: String, language: String?, theme: String?,
                                overrides: Map<KeyGeometry, StyleMaps.StyleValue>?): BuiltInEntry =
                NamedEntry(name, language, theme, overrides)
        }
    }

    /** A built-in layout, by the name of its raw resource. */
    data class NamedEntry(
        override val name: String,
        override val language: String?,
        override val theme: String?,
        override val overrides: Map<KeyGeometry, StyleMaps.StyleValue>?,
    ) : BuiltInEntry()

    /** The layout of the input method subtype the system picked. */
    data class SystemEntry(
        override val language: String?,
        override val theme: String?,
        override val overrides: Map<KeyGeometry, StyleMaps.StyleValue>?,
    ) : LayoutEntry()

    /** A layout written by the user; [baseLayout] names the layout it was made from. */
    data class CustomEntry(
        @JvmField val xml: String,
        @JvmField val keyboard: KeyboardData?,
        override val language: String?,
        override val theme: String?,
        override val overrides: Map<KeyGeometry, StyleMaps.StyleValue>?,
        @JvmField val baseLayout: String?,
    ) : LayoutEntry() {
        /** The parsed layout, or null when its XML does not parse. */
        @JvmField val data: KeyboardData? = keyboard ?: runCatching { KeyboardData.parse(xml) }.getOrNull()

        /** The parsed layout under the name the theme chooser reads. */
        val custom: KeyboardData? get() = data

        companion object {
            @JvmStatic
            @JvmOverloads
            fun parse(xml: String, language: String? = null, theme: String? = null,
                      overrides: Map<KeyGeometry, StyleMaps.StyleValue>? = null, baseLayout: String? = null): CustomEntry =
                CustomEntry(xml, KeyboardData.parse(xml), language, theme, overrides, baseLayout)
        }
    }

    /** What [loadFromPreferences] reads: the layouts and, for each, its language, theme and geometry. */
    class Loaded(
        @JvmField val entries: List<LayoutEntry>,
        @JvmField val layouts: List<KeyboardData>,
        @JvmField val languages: List<String>,
        @JvmField val themes: List<String>,
        @JvmField val keyGeometry: List<Map<KeyGeometry, Float>>,
        @JvmField val embeddedThemes: List<ThemeSpec?>,
    ) {
        /** The layouts' names, in order. */
        val names: List<String?> get() = layouts.map { it.name }

        /** The language each layout is bound to. */
        val bindings: List<String> get() = languages
    }

    /** Reads and writes the entries as JSON. */
    object Serializer {
        fun load(obj: Any): LayoutEntry {
            val o = obj as JSONObject
            val language = o.optString("language").takeIf { it.isNotEmpty() }
            val theme = o.optString("theme").takeIf { it.isNotEmpty() }
            val geometry = o.optJSONObject("overrides")
            val overrides = KeyGeometry.entries.mapNotNull { k ->
                geometry?.optDouble(k.mapKey)?.takeIf { !it.isNaN() }?.let { k to StyleMaps.StyleValue.Value(it.toFloat()) }
            }.toMap()
            return when (o.getString("kind")) {
                "named" -> NamedEntry(o.getString("name"), language, theme, overrides)
                "custom" -> o.getString("xml").let { xml ->
                    CustomEntry(xml, runCatching { KeyboardData.parse(xml) }.getOrNull(), language, theme, overrides,
                        o.optString("base").takeIf { it.isNotEmpty() })
                }
                else -> SystemEntry(language, theme, overrides)
            }
        }

        fun save(entry: LayoutEntry): JSONObject {
            val o = JSONObject()
            when (entry) {
                is NamedEntry -> o.put("kind", "named").put("name", entry.name)
                is CustomEntry -> {
                    o.put("kind", "custom").put("xml", entry.xml)
                    entry.baseLayout?.let { o.put("base", it) }
                }
                else -> o.put("kind", "system")
            }
            entry.language?.let { o.put("language", it) }
            entry.theme?.let { o.put("theme", it) }
            val geometry = JSONObject()
            entry.overrides?.forEach { (k, v) -> if (v is StyleMaps.StyleValue.Value) geometry.put(k.mapKey, v.value.toDouble()) }
            if (geometry.length() > 0) o.put("overrides", geometry)
            return o
        }

        fun serialize(entry: LayoutEntry): JSONObject = save(entry)

        fun deserialize(obj: Any): LayoutEntry = load(obj)
    }

    /** Looks the built-in layouts up by name. */
    object LayoutStore {
        @JvmStatic
        fun layoutFor(res: Resources, name: String): KeyboardData? {
            val id = layoutResId(res, name)
            return if (id == 0) null else runCatching { KeyboardData.load(res, id) }.getOrNull()
        }

        @JvmStatic
        fun fromName(res: Resources, name: String): KeyboardData? = layoutFor(res, name)
    }

    object LayoutsPreferenceUtils {
        @JvmStatic
        fun rawResourceId(res: Resources, name: String): Int = layoutResId(res, name)
    }

    companion object {
        /** The built-in layouts and their raw resources. */
        private val BUILT_IN = linkedMapOf(
            "latn_qwerty_us" to R.raw.latn_qwerty_us,
            "latn_qwertz_de" to R.raw.latn_qwertz_de,
            "latn_azerty_fr" to R.raw.latn_azerty_fr,
            "latn_qwerty_vi" to R.raw.latn_qwerty_vi,
        )

        /** The layout used for "system" when the subtype names none. */
        const val DEFAULT_LAYOUT = "latn_qwerty_us"

        @JvmField val defaultLayouts: List<LayoutEntry> = listOf(SystemEntry(null, null, emptyMap()))

        @JvmField val LAYOUTS: List<Layout> = BUILT_IN.keys.map { NamedEntry(it, null, null, emptyMap()) }

        @JvmField val serializer = Serializer

        @JvmField val entrySerializer = Serializer

        /** Names of the built-in layouts. */
        @JvmStatic
        fun layoutIds(res: Resources): List<String> = BUILT_IN.keys.toList()

        /** Raw resource of the built-in layout [name], 0 when there is none. */
        @JvmStatic
        fun layoutResId(res: Resources, name: String): Int = BUILT_IN[name] ?: 0

        @JvmStatic
        fun loadEntries(prefs: SharedPreferences): List<LayoutEntry> {
            val raw = prefs.getString("layouts", null) ?: return defaultLayouts
            return try {
                val array = JSONArray(raw)
                (0 until array.length()).map { Serializer.load(array.get(it)) }
            } catch (e: Exception) {
                defaultLayouts
            }
        }

        @JvmStatic
        fun load(res: Resources, prefs: SharedPreferences): Loaded = load(res, loadEntries(prefs))

        /** Parses the layouts of [entries]; an entry that fails to load gives the default layout. */
        @JvmStatic
        fun load(res: Resources, entries: List<LayoutEntry>): Loaded {
            val layouts = entries.map { e ->
                when (e) {
                    is NamedEntry -> LayoutStore.layoutFor(res, e.name)
                    is CustomEntry -> e.data
                    else -> null
                } ?: LayoutStore.layoutFor(res, DEFAULT_LAYOUT)!!
            }
            return Loaded(
                entries, layouts,
                entries.map { it.language.orEmpty() },
                entries.map { it.theme.orEmpty() },
                // Each layout's overrides over the geometry its XML declares, as the key geometry dialog shows them
                entries.map { e -> StyleMaps.mergeStyles(e.overrides, KeyLayoutPreviewKt.declaredKeyGeometry(e)) },
                // The theme a custom layout carries in its XML, which Config uses when no layout theme is set
                entries.map { it.embeddedTheme },
            )
        }

        @JvmStatic
        fun loadFromPreferences(res: Resources, prefs: SharedPreferences): Loaded = load(res, prefs)

        @JvmStatic
        fun saveToPreferences(editor: SharedPreferences.Editor, entries: List<LayoutEntry>) {
            val array = JSONArray()
            for (e in entries) array.put(Serializer.save(e))
            editor.putString("layouts", array.toString())
        }
    }
}
