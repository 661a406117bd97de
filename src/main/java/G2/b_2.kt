package G2

import app.lorritec.keyboard.ExtraKeysSnapshot
import java.util.LinkedHashMap

/**
 * The extra keys that differ from their defaults (see [ExtraKeysSnapshot]) under the short name that
 * SettingsPanelContent and SettingsListBuilder give it: the extra-keys screen's reset diff.
 */
open class b_2(values: LinkedHashMap<String, Boolean>, keyStates: LinkedHashMap<String, Boolean>) :
    ExtraKeysSnapshot(values, keyStates)
