package voice

/** What a press of the voice key leads to before a session starts. */
enum class PermissionState {
    PROCEED,
    REQUEST_PERMISSION,
    EXPLAIN_BLOCKED,
    EXPLAIN_DISABLED,
    NEED_PACK,
    FIELD_REFUSED,
}
