package app.lorritec.keyboard

import android.content.Context
import cylebex.LanguagePackManager

/** The languages that have a word dictionary: bundled in assets/dictionaries, or from an installed language pack. */
object DictionaryRegistry {
    @JvmStatic
    fun installedLanguages(context: Context): List<String> = LanguagePackManager.get(context).manifests().map { it.code }

    @JvmStatic
    fun listAvailable(context: Context): List<String> {
        val bundled = context.assets.list("dictionaries").orEmpty().filter { it.matches(Regex("[a-z]+_enhanced\\.(json|bin)")) }
        return (bundled.map { it.substringBefore('_') } + installedLanguages(context)).distinct().sorted()
    }
}
