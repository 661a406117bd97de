/*
 * Tracks the active language selection and a flag, and reloads only the dictionaries that a change
 * affects.
 */
package app.lorritec.keyboard

class LanguageSwitchState(
    @JvmField var language: ActiveLanguages,
    @JvmField val controller: DictionaryLoader,
    @JvmField var enabled: Boolean
) {
    /**
     * Nothing happens when the selection is equal to the current one. Changed dictionaries are
     * reloaded first; the typing mappings and the engine reset follow once for either change. The
     * layout language is announced only for a new primary with a bound layout, and the new
     * selection is stored last.
     */
    fun setLanguage(bound: ActiveLanguages) {
        if (bound == this.language) return
        val primarySame = bound.primary == this.language.primary
        val secondarySame = bound.secondary == this.language.secondary
        val primary = bound.primary
        val secondary: String? = bound.secondary
        if (!primarySame) {
            controller.reloadDictionary(primary)
        }
        if (!secondarySame) {
            controller.reloadSecondaryDictionary(secondary)
        }
        if (!primarySame || !secondarySame) {
            controller.contractions.loadTypingMappings(primary, secondary, false)
            controller.resetEngine()
        }
        if (!primarySame && bound.boundLayoutLanguage != null) {
            controller.service.ime.announceLayoutLanguage(primary)
        }
        this.language = bound
    }

    /**
     * Toggling the flag reloads only the German primary or secondary dictionary. The engine is
     * reset only when a German dictionary was reloaded, and the flag is stored after the reloads.
     */
    fun setEnabled(enabled: Boolean) {
        if (enabled == this.enabled) return
        val primaryGerman = GermanText.isGerman(this.language.primary)
        val secondaryGerman = GermanText.isGerman(this.language.secondary)
        if (primaryGerman) {
            controller.reloadDictionary(this.language.primary)
        }
        if (secondaryGerman) {
            controller.reloadSecondaryDictionary(this.language.secondary)
        }
        if (primaryGerman || secondaryGerman) controller.resetEngine()
        this.enabled = enabled
    }
}
