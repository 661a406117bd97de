package tags

/** A tag that can be chosen in a set of tags; the set holds its [id] (ToggleTagAction). */
class TagHolder(@JvmField val id: String)
