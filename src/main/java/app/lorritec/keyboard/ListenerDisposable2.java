/*
 * Undoes one listener registration when its effect is disposed. It removes the VoiceListener from
 * the registry's listener collection and then detaches the ResumeObserver from the lifecycle
 * owner. All four references are fixed at construction.
 */
package app.lorritec.keyboard;

import runtime.EffectHandle;
import voice.VoiceListener;

public final class ListenerDisposable2 implements EffectHandle {
    public final ListenerRegistry registry;
    public final VoiceListener listener;
    public final androidx.lifecycle.r_2 lifecycleOwner;
    public final ResumeObserver lifecycleObserver;

    public ListenerDisposable2(ListenerRegistry registry, VoiceListener listener, androidx.lifecycle.r_2 lifecycleOwner, ResumeObserver lifecycleObserver) {
        this.registry = registry;
        this.listener = listener;
        this.lifecycleOwner = lifecycleOwner;
        this.lifecycleObserver = lifecycleObserver;
    }

    @Override
    public final void dispose() {
        ListenerRegistry registry = this.registry;
        VoiceListener listener = this.listener;
        // The lock is taken on the same collection the code edits, so this removal cannot
        // interleave with other code synchronised on registry.listeners.
        synchronized (registry.listeners) {
            registry.listeners.remove(listener);
        }
        // This runs after the listener is removed and outside the lock.
        lifecycleOwner.z().removeObserver(lifecycleObserver);
    }
}
