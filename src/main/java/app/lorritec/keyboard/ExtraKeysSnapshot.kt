package app.lorritec.keyboard

import java.util.LinkedHashMap

/** Extra-key states before and after a change: [values] are written, [keyStates] bring back what was. */
open class ExtraKeysSnapshot(@JvmField val values: LinkedHashMap<String, Boolean>, @JvmField val keyStates: LinkedHashMap<String, Boolean>)
