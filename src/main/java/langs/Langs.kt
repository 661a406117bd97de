package langs

import app.lorritec.keyboard.SettingsActivity
import app.settings.backup.LanguagePackHelpers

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

/** The primary-language choice: the picked option becomes the primary language. */
class PrimaryLanguageSelect(
    @JvmField val activity: SettingsActivity,
    @JvmField val kind: Int,
    @JvmField val options: List<String>,
) : (Any?) -> Unit {
    override fun invoke(index: Any?) {
        val code = options[(index as Number).toInt()]
        activity.primaryLanguage.value = code
        activity.saveSetting("pref_primary_language", code)
    }
}
