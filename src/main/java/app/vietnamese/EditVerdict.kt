package app.vietnamese

/** What [RewriteUtils.checkEdits] says of a set of proposed edits: [ALLOWED], or why not. */
enum class EditVerdict {
    ALLOWED,
    NO_CHANGE,
    STALE_ORIGINAL,
    OUT_OF_RANGE,
    SPLITS_CLUSTER,
    MALFORMED_REPLACEMENT,
    INSERTS_INSIDE_LOCK,
    TOUCHES_LOCK,
    OVERLAPPING_EDITS,
    JOINS_LOCK,
    LOSES_LOCK,
    ADDS_FACT,
}
