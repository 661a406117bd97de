package callbacks

/** Holds calls for later. */
class CallbackHost {
    /** A call held until a posted runnable (app.entity.DispatchRunnable kind 2) makes it. */
    class PendingCall(private val call: () -> Unit) {
        fun invoke() = call()
    }
}
