package packs

/** A pack that the settings list while its learned data is not there yet, named by its [code]. */
class LearnedDataPlaceholder(val code: String)
