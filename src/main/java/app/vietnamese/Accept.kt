/*
 * Carries one cleaned string; as a data class it compares by value.
 */
package app.vietnamese

data class Accept(val cleaned: String)
