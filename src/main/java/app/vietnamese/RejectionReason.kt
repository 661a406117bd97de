package app.vietnamese

/** Why TextTransforms refused a model's output; sent by name as "rejection_reason". */
enum class RejectionReason { EMPTY_OUTPUT, UNCHANGED, TOO_LONG }
