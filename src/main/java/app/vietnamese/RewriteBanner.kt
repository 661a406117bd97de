package app.vietnamese

/** The message line of the rewrite card (RewriteCardChrome.banner): why a rewrite was refused or failed. */
data class RewriteBanner(
    val reason: OpenBlockReason,
    val detail: RejectionReason? = null,
    val limit: ModelLimit? = null,
)
