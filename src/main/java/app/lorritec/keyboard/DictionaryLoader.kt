package app.lorritec.keyboard

/**
 * Reloads the typing engine's dictionaries when the active languages change (see [LanguageSwitchState]):
 * the coordinator's predictor loads the primary or secondary dictionary again, [contractions] holds the
 * typing mappings, and [service] is the service's manager set.
 */
class DictionaryLoader(
    @JvmField val coordinator: PredictionCoordinator,
    @JvmField val contractions: ContractionManager,
    @JvmField val service: InputManagers
) {
    fun reloadDictionary(language: String) {
        val predictor = coordinator.getWordPredictor() ?: return
        predictor.loadDictionaryAsync(service.service, language, null)
    }

    /** A null or "none" secondary unloads it. */
    fun reloadSecondaryDictionary(language: String?) {
        coordinator.getWordPredictor()?.loadSecondaryDictionaryAsync(language ?: "none", null)
    }

    fun resetEngine() {
        coordinator.getWordPredictor()?.reset()
    }
}
