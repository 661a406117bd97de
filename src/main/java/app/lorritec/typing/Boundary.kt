package app.lorritec.typing

/** What ended a typed word: a space, or a punctuation mark. */
enum class Boundary { SPACE, PUNCTUATION }
