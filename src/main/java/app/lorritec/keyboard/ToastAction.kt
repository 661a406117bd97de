package app.lorritec.keyboard

/** The action of a toast over the strip ([CandidateView.showToast]): its [label] and what a tap on it runs (an undo). */
class ToastAction(@JvmField val label: String, @JvmField val callback: () -> Unit)
