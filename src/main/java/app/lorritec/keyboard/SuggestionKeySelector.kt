package app.lorritec.keyboard

/**
 * Picks the key of an item of a suggestion list (a lazy list's item key); [ListItemAccessor] takes
 * it with the list it reads.
 */
typealias SuggestionKeySelector = (Any?) -> Any?
