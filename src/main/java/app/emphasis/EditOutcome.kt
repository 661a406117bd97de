package app.emphasis

/** What a check of a middle edit found: it landed as the receipt says, or the field does not show it. */
enum class EditOutcome { APPLIED, ABORTED }
