package app.settings.backup

/** What an import or file operation ends with: the state to show ([first], null when none) and the action to run after. */
typealias ImportOutcomeResult<T> = BigramCache.ImportOutcomeResult<Any?, T>

/** Holds the outcome pair that the settings' import trackers hand on. */
class BigramCache {
    data class ImportOutcomeResult<out A, out B>(val first: A, val second: B)
}
