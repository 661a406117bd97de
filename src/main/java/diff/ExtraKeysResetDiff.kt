package diff

import edits.PendingEdits
import java.util.LinkedHashMap

/** The keys that differ from their defaults: [values] holds the defaults, [keyStates] the current states. */
class ExtraKeysResetDiff(defaults: LinkedHashMap<String, Boolean>, current: LinkedHashMap<String, Boolean>) :
    PendingEdits(defaults, current)
