package shared

/** The kind of the keyboard's shared string helpers (WordTextUtils); it asks for no members. */
interface TextSupport
