/*
 * Lifecycle observer that, on each ON_RESUME event, calls recordTips(0) on the tips store and then
 * mergeProgress(0) on the progress store; every other event is ignored.
 */
package app.lorritec.keyboard;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ResumeObserver implements LifecycleEventObserver {
    public final LauncherTipsStore primary;
    public final GestureLabProgressStore secondary;

    public ResumeObserver(LauncherTipsStore primary, GestureLabProgressStore secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            // Runs before the progress merge; if it throws, mergeProgress is not called.
            this.primary.recordTips(0);
            this.secondary.mergeProgress(0);
        }
    }
}
