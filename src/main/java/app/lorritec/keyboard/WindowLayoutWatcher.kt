package app.lorritec.keyboard

/**
 * The watch of the window's layout (folds, hinges) that an [InputController] holds: the [host] it watches, the
 * [listener] told of a change, and the [consumer] that the [tracker]'s adapter collects the layout for (a job per
 * consumer). The keyboard's teardown (KeyboardShutdown) lets go of the host and listener and cancels the consumer's
 * job.
 */
class WindowLayoutWatcher {
    @JvmField var host: Any? = null
    @JvmField var listener: Any? = null
    @JvmField val consumer: Any = Any()
    @JvmField val tracker = Tracker()

    /** The window-info tracker; [f] is its callback adapter (the consumer-to-job registry). */
    class Tracker {
        @JvmField val f: Any = K0.m_2()
    }
}
