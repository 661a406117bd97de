/*
 * Immutable value of five clipboard sanitizing options, compared by value.
 */
package app.lorritec.keyboard

data class ClipboardSanitizeSettings(
	val sanitizeLinks: Boolean,
	val embedEnrich: Boolean,
	val customRules: Boolean,
	val customRulesUri: String?,
	val rewriteSystemClipboard: Boolean,
)
