package picker

/** An item that a picker offers, under its [label]. */
class PickerItem(val label: String)
