/*
 * Resets a UserAdaptationManager's adaptation state, but only while the manager's generation still
 * equals the value captured when this action was created. Under stateLock it sets the in-memory
 * decay times, then it schedules a save. Under editLock it checks the generation again and
 * replaces the stored preferences with just the reset and decay timestamps.
 */
package app.lorritec.keyboard;

import android.content.SharedPreferences;
import kotlin.jvm.functions.Function0;

public final class DecayResetAction implements Function0 {
    public final UserAdaptationManager decayState;
    public final long timestamp;

    public DecayResetAction(UserAdaptationManager decayState, long timestamp) {
        this.decayState = decayState;
        this.timestamp = timestamp;
    }

    @Override
    public Object invoke() {
        UserAdaptationManager state = this.decayState;
        long expected = this.timestamp;
        // The clock is read once, before any lock is taken, so the in-memory times and both stored
        // timestamps share one instant.
        long now = ((Number) state.clock.invoke()).longValue();
        synchronized (state.stateLock) {
            // If the generation differs from the captured one, the action does nothing: times and
            // preferences stay untouched.
            if (state.generation != expected) {
                return kotlin.Unit.INSTANCE;
            }
            state.lastDecayTime = now;
            // The next decay is set a fixed 2592000000 clock units after now. For example, now =
            // 1000 gives 2592001000.
            state.nextDecayTime = 2592000000L + now;
        }
        state.saveScheduler.schedule();
        synchronized (state.editLock) {
            boolean isDirty;
            // The generation can change between the first locked block and this one, so it is
            // checked again. Here stateLock is taken inside editLock.
            synchronized (state.stateLock) {
                isDirty = state.generation != expected;
            }
            if (!isDirty) {
                SharedPreferences.Editor editor = state.adaptationPrefs.edit();
                // clear() removes every other key in adaptationPrefs before the two timestamps are
                // written, and apply() commits the edit asynchronously.
                editor.clear();
                editor.putLong("last_reset", now);
                editor.putLong("last_decay", now);
                editor.apply();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
