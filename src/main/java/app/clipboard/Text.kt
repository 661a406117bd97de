/*
 * Wraps one string as a value compared by content.
 */
package app.clipboard

internal data class Text(val text: String)
