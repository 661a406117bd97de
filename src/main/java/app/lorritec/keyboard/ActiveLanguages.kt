package app.lorritec.keyboard

/**
 * Only primary is required; the other two may be null.
 */
data class ActiveLanguages(val primary: String, val secondary: String?, val boundLayoutLanguage: String?)
