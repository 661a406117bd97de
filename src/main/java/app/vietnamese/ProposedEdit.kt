/*
 * Replaces the range from start to end with new text, exposed as JVM fields.
 */
package app.vietnamese

data class ProposedEdit(@JvmField val start: Int, @JvmField val end: Int, @JvmField val replacement: String)
