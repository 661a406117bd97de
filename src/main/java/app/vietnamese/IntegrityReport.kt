package app.vietnamese

/** What [RewriteUtils.compareFacts] found broken in a rewrite; none when [violations] is empty. */
data class IntegrityReport(val violations: List<IntegrityViolation>)
