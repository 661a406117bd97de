package app.vietnamese

/** Why the sure-fix engine offers no chip for the text it was given. */
enum class AbstainReason {
    NO_ELIGIBLE_WORD,
    FIELD_BLOCKED,
    SHIELD_BLOCKED,
    COMPARISON_VETO,
    AMBIGUOUS_ENGLISH,
    BELOW_CONFIDENCE,
    REJECTED_BEFORE,
}
