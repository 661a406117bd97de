/*
 * Wraps a list of alternative strings; equality compares list contents.
 */
package app.correction

internal data class OfferOnly(val alternatives: List<String>)
