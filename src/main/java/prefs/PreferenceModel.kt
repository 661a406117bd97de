package prefs

/**
 * The model behind a boolean setting whose row folds open and shut: settings.BooleanPrefEditor hands it to the
 * row's expand and collapse actions. No member of it is called.
 */
interface PreferenceModel
