package selection

/** An entry of a multi-select list: its [id] (what the selection set holds) and the [label] its row shows. */
class SelectableItem(@JvmField val id: String, @JvmField val label: String)
