// Stand-in for androidx.lifecycle's ProcessLifecycleOwner under its shortened compiled-form name androidx.lifecycle.y_2:
// e and f count the started and resumed activities, g and h say whether ON_PAUSE and ON_STOP were sent, j is its
// registry; its delayed step (voice.DispatchingTask kind 1) sends ON_PAUSE and ON_STOP when the counts fell to 0.
package androidx.lifecycle

class y_2 : LifecycleOwner {
    @JvmField var e = 0
    @JvmField var f = 0
    @JvmField var g = true
    @JvmField var h = true
    @JvmField val j = LifecycleRegistry(this)

    override val lifecycle: Lifecycle get() = j
}
