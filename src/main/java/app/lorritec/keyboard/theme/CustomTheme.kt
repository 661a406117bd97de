package app.lorritec.keyboard.theme

import android.content.res.Resources
import app.lorritec.keyboard.R
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * User-defined custom theme.
 *
 * [colors] is the theme's colour scheme. [extension] is, for a theme made from a
 * [ThemeSpec], the rest of that spec without its name and DIY role colours
 * (on disk under `look`); the DIY role colours are rendered into [colors].
 */
data class CustomTheme(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val colors: KeyboardColorScheme,
    val createdAt: Long = System.currentTimeMillis(),
    val modifiedAt: Long = System.currentTimeMillis(),
    /** The rest of the spec the theme was made from, or null. */
    val extension: ThemeSpec? = null,
) {
    /** A theme by name, its scheme and its spec, as ThemeEditorContent makes a new one. */
    constructor(name: String, colorScheme: KeyboardColorScheme, spec: ThemeSpec?) : this(name = name, colors = colorScheme, extension = spec)

    /** [colors] under the name ThemeEditorContent reads. */
    val colorScheme: KeyboardColorScheme get() = colors

    /** [extension] under the name ThemeEditorContent reads. */
    val spec: ThemeSpec? get() = extension

    /** The theme with another scheme and spec, as ThemeEditorContent saves an edited one. */
    fun copy(colorScheme: KeyboardColorScheme, spec: ThemeSpec?): CustomTheme = copy(colors = colorScheme, extension = spec)

    /**
     * The extension (or an empty spec) with this theme's name and the scheme's
     * colours, overridden by the extension's own colours.
     */
    fun fullSpec(): ThemeSpec {
        val spec = extension ?: ThemeSpec()
        // In a map plus the right side wins, so the extension's own role colours replace the
        // scheme's colours for the same role.
        return spec.copy(name = name, colors = ThemeSpecs.schemeColors(colors) + spec.colors)
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("name", name)
        put("createdAt", createdAt)
        put("modifiedAt", modifiedAt)
        put("colors", colors.toJson())
        // The look layer is only written when there is an extension.
        extension?.let {
            put("formatVersion", FORMAT_VERSION_LOOK)
            put("look", ThemeSpecJson.toJson(it))
        }
    }

    fun toThemeInfo(): ThemeInfo = ThemeInfo(
        id = id,
        name = name,
        category = ThemeCategory.CUSTOM,
        colorScheme = colors,
        isDark = true, // Custom themes default to dark
        createdAt = createdAt,
        isCustom = true,
    )

    companion object {
        /** [toJson] stamps this onto a file carrying the `look` colour-look layer. */
        const val FORMAT_VERSION_LOOK = 2

        /**
         * Keeps only the non-DIY role colours and drops the name; null when nothing
         * is left.
         */
        private fun split(spec: ThemeSpec): ThemeSpec? =
            spec.copy(name = null, colors = spec.colors.filterKeys { role -> !role.diy })
                .takeUnless { v -> v.isEmpty() }

        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): CustomTheme {
            // A missing id, name, timestamp or colours object throws JSONException. A missing look
            // gives a null extension, and split drops any DIY colours found in it.
            return CustomTheme(
                id = json.getString("id"),
                name = json.getString("name"),
                createdAt = json.getLong("createdAt"),
                modifiedAt = json.getLong("modifiedAt"),
                colors = KeyboardColorSchemeHelper.fromJson(json.getJSONObject("colors")),
                extension = json.optJSONObject("look")?.let { split(ThemeSpecJson.fromJson(it)) },
            )
        }

        /**
         * A custom theme from a rendered Definition: the spec's DIY role colours are
         * laid over the scheme's colours and rendered into the stored scheme, and the
         * rest of the spec, without its name, becomes the extension.
         */
        fun fromSpec(spec: ThemeSpec, name: String, scheme: KeyboardColorScheme, id: String = UUID.randomUUID().toString()): CustomTheme {
            // The spec's DIY role colours replace the scheme's. The non-DIY ones stay out of the
            // stored scheme and live only in the extension.
            val merged = ThemeSpecs.schemeColors(scheme) + spec.colors.filterKeys { role -> role.diy }
            return CustomTheme(
                id = id,
                name = name,
                colors = ThemeSpecs.render(ThemeSpec(colors = merged), scheme).scheme,
                extension = split(spec.copy(name = null)),
            )
        }

        /**
         * Describes how long before [now] the theme was created: today, yesterday,
         * or a count of days, weeks or months.
         */
        fun createdDescription(resources: Resources, createdAt: Long, now: Long): String {
            // Counts whole days, rounded down. A creation time after now counts as today rather
            // than a negative age. For example, 13 days gives one week and 45 days gives one
            // month.
            val days = ((now - createdAt) / DAY_MS).coerceAtLeast(0)
            return when {
                days == 0L -> resources.getString(R.string.created_today)
                days == 1L -> resources.getString(R.string.created_yesterday)
                days < 7 -> resources.getQuantityString(R.plurals.created_days_ago, days.toInt(), days.toInt())
                days < 30 -> resources.getQuantityString(R.plurals.created_weeks_ago, (days / 7).toInt(), (days / 7).toInt())
                else -> resources.getQuantityString(R.plurals.created_months_ago, (days / 30).toInt(), (days / 30).toInt())
            }
        }

        private const val DAY_MS = 24 * 60 * 60 * 1000L
    }
}
