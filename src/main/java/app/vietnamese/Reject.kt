/*
 * Carries a free-text reason; data class equality compares that string.
 */
package app.vietnamese

data class Reject(val reason: String)
