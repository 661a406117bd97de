/*
 * Holds one provider's URL pattern, parameter rules, redirections, exceptions and completeness
 * flag.
 */
package app.redirect

data class Provider(
    val urlPattern: Regex, val rules: List<String>,
    val rawRules: List<Regex>,
    val redirections: List<RedirectionRule>,
    val exceptions: List<Regex>,
    val completeProvider: Boolean
)
