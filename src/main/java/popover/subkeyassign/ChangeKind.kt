package popover.subkeyassign

/** What the command palette of a subkey slot is opened for: a new mapping, or editing the slot's current one. */
enum class ChangeKind { NEW, EDIT }
