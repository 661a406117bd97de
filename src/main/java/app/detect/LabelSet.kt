package app.detect

/** Which way a flip goes: to the word's Vietnamese reading or to its English one. */
enum class LabelSet { TO_VIETNAMESE, TO_ENGLISH }
