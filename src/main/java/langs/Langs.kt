package langs

import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.LanguagePackHelpers
import settings.setString

/** Language codes as the settings show them. */
object LanguageNames {
    /** The code's display name ("none" is the localized none); a null code is none too. */
    @JvmStatic
    fun displayName(activity: SettingsActivity, code: String?): String =
        LanguagePackHelpers.localizedLanguageName(activity, code ?: "none")
}

/** What a language-pack import ended in; its message shows under the packs. */
sealed class PackImportResult {
    abstract fun message(): String

    /** The pack [name] was installed. */
    class Success(@JvmField val name: String) : PackImportResult() {
        override fun message(): String = name
    }

    /** The import failed with [reason]. */
    class Failure(@JvmField val reason: String) : PackImportResult() {
        override fun message(): String = reason
    }
}

/** A language choice: the picked option goes into [state] and is saved under [key]. */
open class LanguageSelect(
    private val activity: SettingsActivity,
    private val state: P.c0_2<String>,
    private val key: String,
    private val options: List<String>,
) : (Any?) -> Unit {
    override fun invoke(index: Any?) = activity.setString(state, key, options[(index as Number).toInt()])
}

/** The primary-language choice: the picked option becomes the primary language. */
class PrimaryLanguageSelect(activity: SettingsActivity, @JvmField val kind: Int, options: List<String>) :
    LanguageSelect(activity, activity.primaryLanguage, "pref_primary_language", options) {
    // The first commit's SettingsCallback kind 1 sets and saves it, then rescans the contraction collisions.
    private val choice = app.settings.backup.SettingsCallback(activity, 1, ArrayList(options))
    override fun invoke(index: Any?) { choice.invoke(index) }
}
