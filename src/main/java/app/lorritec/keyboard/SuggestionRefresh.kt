package app.lorritec.keyboard

/** Asks the strip to compute its suggestions again, e.g. once a dictionary finished loading. */
object SuggestionRefresh {
    @Volatile
    var listener: Runnable? = null

    fun request() {
        listener?.run()
    }
}

/** Tells whoever listens that the system user dictionary changed. */
object UserDictionaryChangeNotifier {
    val listeners: MutableSet<Runnable> = java.util.concurrent.CopyOnWriteArraySet()

    fun notifyChanged() {
        for (l in listeners) l.run()
    }
}
