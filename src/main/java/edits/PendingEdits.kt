package edits

import app.lorritec.keyboard.ExtraKeysSnapshot
import java.util.LinkedHashMap

/** Extra-key values waiting to be written (see [ExtraKeysSnapshot]). */
open class PendingEdits(values: LinkedHashMap<String, Boolean>, keyStates: LinkedHashMap<String, Boolean>) :
    ExtraKeysSnapshot(values, keyStates)
