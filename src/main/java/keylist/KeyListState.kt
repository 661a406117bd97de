package keylist

/** A list of keys as a screen shows it; popover.subkeyassign.LabelContentLambda counts its [items] (gesture_keys_count). */
class KeyListState(@JvmField val items: List<*>)
