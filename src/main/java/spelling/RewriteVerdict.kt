package spelling

/** What the checks of a sure-fix rewrite of the field's text decided: take the [RewriteAccepted] text, or nothing. */
sealed interface RewriteVerdict

/** The rewritten text passed the checks. */
data class RewriteAccepted(val text: String) : RewriteVerdict

/** The rewrite failed the check [reason] names. */
data class RewriteRejected(val reason: String) : RewriteVerdict

/** The rewrite gives the text back as it was. */
object RewriteUnchanged : RewriteVerdict
