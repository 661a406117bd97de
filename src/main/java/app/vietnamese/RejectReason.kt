package app.vietnamese

/** Why RewriteEligibility refuses a rewrite, in the order it checks. */
enum class RejectReason { FIELD_BLOCKED, WRITING_TOOLS_OPTED_OUT, DEVICE_CONSTRAINED, EMPTY_OR_TOO_LONG, NO_MODEL_INSTALLED }
