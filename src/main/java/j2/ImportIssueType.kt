package j2

/** Why an imported settings key was not taken as it stands. */
enum class ImportIssueType {
    UNREADABLE,
    INVALID_VALUE,
    SUPERSEDED,
    INTERNAL,
    DEPRECATED,
    SEPARATE_IMPORT,
}
