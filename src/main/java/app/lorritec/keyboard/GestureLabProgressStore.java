/*
 * Keeps a nine-bit cleared mask both in a process-wide state flow and in device-protected shared
 * preferences, and merges the two under one static lock. Each merge ORs the new bits into the
 * flow's value and the stored value, and writes the preference only when the result differs. It
 * then publishes a new PowerAtlasState. If storage throws IllegalStateException or
 * SecurityException, a warning is logged and the mask merged so far still reaches the flow.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import kotlinx.coroutines.flow.StateFlow;

public final class GestureLabProgressStore {
    /**
     * Static, so merges from every instance are serialized against the same flow and preferences.
     */
    public static final Object lock = new Object();
    public static final l4.C_2 progressFlow = l4.D_2.a(new PowerAtlasState(0));
    private static final String KEY_CLEARED_MASK = "cleared_mask";
    public final Context context;
    public final StateFlow progress;

    public GestureLabProgressStore(Context context) {
        this.context = context.getApplicationContext();
        this.progress = p0.c_2.l(progressFlow);
        // A merge with no new bits loads any persisted mask into the shared flow as soon as a
        // store is created.
        mergeProgress(0);
    }

    // Combines the given bits with the in-memory and persisted masks; only the lower nine bits are kept.
    public final PowerAtlasState mergeProgress(int clearedBits) {
        PowerAtlasState powerAtlasState;
        synchronized (lock) {
            // Example: clearedBits 0x201 with a current mask of 0x004 gives (0x201 | 0x004) &
            // 0x1ff = 0x005, so the bit above the ninth is dropped.
            int mask = (clearedBits | ((PowerAtlasState) progressFlow.getValue()).clearedMask & 0x1ff) & 0x1ff;
            try {
                Context storageContext = this.context.createDeviceProtectedStorageContext();
                int storedMask = 0;
                SharedPreferences sharedPreferences = storageContext.getSharedPreferences("gesture_lab_progress", 0);
                try {
                    // A stored value of another type throws ClassCastException and counts as 0, so
                    // it is overwritten as soon as the merged mask is nonzero.
                    storedMask = sharedPreferences.getInt(KEY_CLEARED_MASK, 0) & 0x1ff;
                } catch (ClassCastException unused) {
                }
                mask = (mask | storedMask) & 0x1ff;
                // Writing only on change avoids an edit on every call; apply commits
                // asynchronously.
                if (mask != storedMask) {
                    sharedPreferences.edit().putInt(KEY_CLEARED_MASK, mask).apply();
                }
            } catch (IllegalStateException e) {
                Log.w("GestureLabProgressStore", "Gesture Lab progress temporarily kept in memory", e);
            } catch (SecurityException e) {
                Log.w("GestureLabProgressStore", "Gesture Lab progress temporarily kept in memory", e);
            }
            // Built after the try, so the stored path and the memory-only path both publish the
            // same merged mask.
            powerAtlasState = new PowerAtlasState(mask);
            l4.C_2 flow = progressFlow;
            flow.getClass();
            flow.j(null, powerAtlasState);
        }
        return powerAtlasState;
    }
}
