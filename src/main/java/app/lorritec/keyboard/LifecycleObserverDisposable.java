package app.lorritec.keyboard;

import androidx.compose.runtime.DisposableEffectResult;

public final class LifecycleObserverDisposable implements DisposableEffectResult {

    public final androidx.lifecycle.r_2 owner;
    public final ScreenLifecycleObserver observer;

    public LifecycleObserverDisposable(
            androidx.lifecycle.r_2 owner,
            ScreenLifecycleObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void dispose() {
        // Calls removeObserver with the observer on the owner's lifecycle when the effect leaves composition.
        this.owner.z()
                .removeObserver(this.observer);
    }
}
