package app.practice

/** What the practice chooser bar offers: its items and alignments, and the choices it reports. */
object PracticeModel {
    class Item(@JvmField val label: String)

    enum class Alignment { LINE_START, CENTER, LINE_END }

    sealed class Chooser {
        class Pick(@JvmField val item: Item) : Chooser()
        class Align(@JvmField val alignment: Alignment) : Chooser()
    }
}
