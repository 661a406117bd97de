package app.lorritec.keyboard

/**
 * Loads the typing languages' dictionaries into the service's word predictor when the language
 * selection changes ([LanguageSwitchState]): the primary and the secondary dictionary, the
 * [contractions] of both languages, and a fresh start of the prediction engine. The predictor is
 * the one of [coordinator], which the service's managers ([managers]) hold.
 */
class DictionaryLoader(
    @JvmField val coordinator: PredictionCoordinator,
    @JvmField val contractions: ContractionManager,
    managers: InputManagers,
) {
    @JvmField val service: LorriTecService = managers.service

    private val predictor: WordPredictor? get() = coordinator.getWordPredictor()

    /** Loads [language]'s dictionary as the primary one. */
    fun reloadDictionary(language: String) {
        val predictor = predictor ?: return
        predictor.setLanguage(language)
        predictor.loadDictionary(service, language)
    }

    /** Loads [language]'s dictionary as the secondary one; null (or "none") unloads it. */
    fun reloadSecondaryDictionary(language: String?) {
        predictor?.loadSecondaryDictionary(language ?: "none")
    }

    /** The engine starts afresh: no context carried over from the languages before. */
    fun resetEngine() {
        predictor?.clearContext()
    }
}
