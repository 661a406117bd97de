// Stand-in for androidx.lifecycle:lifecycle-runtime (LifecycleRegistry): the Lifecycle an activity drives; it
// moves its observers through the events up to its current state.
package androidx.lifecycle

class LifecycleRegistry(provider: LifecycleOwner) : Lifecycle() {
    private val owner = java.lang.ref.WeakReference(provider)
    private val observers = LinkedHashMap<LifecycleObserver, Pair<LifecycleEventObserver, Array<State>>>()
    private var state = State.INITIALIZED

    override val currentState: State get() = state

    fun setCurrentState(next: State) = moveTo(next)

    fun handleLifecycleEvent(event: Event) = moveTo(event.targetState)

    /** handleLifecycleEvent under its shortened name. */
    fun f(event: Event) = handleLifecycleEvent(event)

    override fun addObserver(observer: LifecycleObserver) {
        if (observers.containsKey(observer)) return
        val adapted = Lifecycling.lifecycleEventObserver(observer)
        val at = arrayOf(if (state == State.DESTROYED) State.DESTROYED else State.INITIALIZED)
        observers[observer] = adapted to at
        val o = owner.get() ?: return
        while (at[0] < state && observers.containsKey(observer)) {
            val e = Event.upFrom(at[0]) ?: break
            at[0] = e.targetState
            adapted.onStateChanged(o, e)
        }
    }

    override fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }

    /**
     * There is no main-thread check here, unlike the library, which throws when called off the
     * main thread.
     */
    private fun moveTo(next: State) {
        if (state == next) return
        state = next
        val o = owner.get() ?: return
        // Observers step in insertion order both up and down here; the library walks them newest
        // first when moving down.
        for ((key, entry) in observers.entries.toList()) {
            val (obs, at) = entry
            while (at[0] != state && observers.containsKey(key)) {
                val e = (if (at[0] < state) Event.upFrom(at[0]) else Event.downFrom(at[0])) ?: break
                at[0] = e.targetState
                obs.onStateChanged(o, e)
            }
        }
        if (state == State.DESTROYED) observers.clear()
    }
}
