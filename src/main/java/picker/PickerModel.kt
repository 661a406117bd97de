package picker

/** What a picker shows. */
class PickerModel {
    /** An offered [item] at its [index] in the list. */
    class Candidate(val item: PickerItem, val index: Int)
}
