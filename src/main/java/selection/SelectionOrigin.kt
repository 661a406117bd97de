package selection

/** How a suggestion came to be selected. */
enum class SelectionOrigin {
    /** The user tapped it on the strip. */
    USER_SELECTED,
}
