package app.lorritec.typing

/** How Vietnamese letters are composed from the keys typed. */
enum class InputMethod { OFF, TELEX, TELEX_SMART_AUTO, VNI }
