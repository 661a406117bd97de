package app.detect

/** How [FlipResolver] found a twin. */
enum class FlipReason {
    /** One Telex operator letter standing for a neighbour, or a neighbour typed for it. */
    OPERATOR_SLIP,
    /** The word is both a Telex spelling and a plain word. */
    OPERATOR_COLLISION,
    /** The accents dropped. */
    ACCENT_FOLD,
    /** An accented dictionary form of the bare word. */
    ACCENT_VARIANT,
    /** One key hit for its neighbour. */
    KEY_SLIP,
}
