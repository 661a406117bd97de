// Stand-in for androidx.activity's ComponentActivity (androidx.activity.ComponentActivity) under its shortened
// compiled-form name b.i_2: the real-name stand-in, so a screen that extends it is a ComponentActivity; e is its
// lifecycle registry; d_2 is its ReportFullyDrawnExecutor.
package b

import androidx.activity.ComponentActivity

open class i_2 : ComponentActivity() {
    override val e: androidx.lifecycle.LifecycleRegistry get() = z()

    companion object {
        /** The back dispatcher's fallback step (ComponentActivity's super.onBackPressed), posted as app.entity.DeferredTask kind 1. */
        @JvmStatic fun h(activity: i_2) = activity.activityBack()
    }

    /** ComponentActivity.ReportFullyDrawnExecutorImpl: f is the runnable it runs once on the next draw. */
    class d_2 {
        @JvmField var f: Runnable? = null
    }
}
