package app.keyboard.fields

/** Which language behaviour a field gets: ordinary text, or the literal typing of passwords, e-mail addresses and URLs. */
enum class LanguageSelection { TEXT, PASSWORD, EMAIL, URL }
