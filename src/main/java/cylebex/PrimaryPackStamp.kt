package cylebex

/** The primary pack's language and its dictionary, if any. */
data class PrimaryPackStamp(val language: String, val dictionary: String?)
