package app.lorritec.keyboard.theme

import android.content.res.Resources
import androidx.annotation.StringRes

/**
 * Theme information.
 *
 * [nameRes] and [descriptionRes] are resource IDs for localized display text
 * (0 when unset). [name] and [description] serve as fallback text.
 *
 * [createdAt] is the epoch millis at which a user theme was created; the
 * description shown for it is derived by [ThemeInfo.displayDescription].
 */
data class ThemeInfo(
    val id: String,
    val name: String,
    val category: ThemeCategory,
    val colorScheme: KeyboardColorScheme,
    @StringRes val nameRes: Int = 0,
    @StringRes val descriptionRes: Int = 0,
    val createdAt: Long? = null,
    val description: String = "",
    val isDeletable: Boolean = false,
    val isExportable: Boolean = true,
    val isDark: Boolean = false,
    val isCustom: Boolean = false,
) {
    /**
     * The theme's one-liner: the description resource if set, else a phrase
     * built from [createdAt], else [description].
     */
    fun displayDescription(
        res: Resources,
        now: Long = System.currentTimeMillis(),
    ): String =
        when {
            // A resource ID of 0 means unset. A set resource wins over both createdAt and
            // description.
            descriptionRes != 0 -> res.getString(descriptionRes)
            // now is passed through so the phrase is relative to the caller's clock. It is only
            // reached when no description resource is set.
            createdAt != null -> CustomTheme.createdDescription(res, createdAt, now)
            else -> description
        }

    /**
     * The name to show: the name resource if set, else [name].
     */
    fun displayName(res: Resources): String = if (nameRes != 0) res.getString(nameRes) else name
}
