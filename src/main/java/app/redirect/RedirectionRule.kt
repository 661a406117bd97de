/*
 * A null replacement makes the redirector decode the first group as the target URL.
 */
package app.redirect

data class RedirectionRule(val pattern: Regex, val replacement: String?)
