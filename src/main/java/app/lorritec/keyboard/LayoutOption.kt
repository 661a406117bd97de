package app.lorritec.keyboard

/** One choice of an option list ([LayoutOptionItem]): its [id] and the [label] it shows. */
class LayoutOption(@JvmField val id: String, @JvmField val label: String)
