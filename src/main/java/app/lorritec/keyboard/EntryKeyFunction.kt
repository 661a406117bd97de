package app.lorritec.keyboard

/** The key of a settings list entry (kind 1: an extra key's name keys its own row). */
class EntryKeyFunction(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(entry: Any?): Any? = entry
}
