/*
 * Pairs one diff operation with the text it covers.
 */
package app.vietnamese

data class DiffSpan(val op: DiffOp, val text: String)
