package app.vietnamese

/** What [RewriteUtils.compareFacts] found broken in a rewrite; none when [issues] is empty. */
data class IntegrityReport(val issues: List<IntegrityViolation>)
