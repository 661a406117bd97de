/*
 * Keeps a bit mask of launcher tips already shown. The mask is merged from an in-memory flow,
 * device-protected preferences and an older credential-protected preferences file. recordTips ORs
 * new bits with every known source under one shared lock, writes the result back, and publishes it
 * on the static flow that progress exposes. loadStoredTips reads the credential-protected file
 * only while the user is unlocked and migration has not yet been marked done.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.UserManager;
import android.util.Log;

import kotlinx.coroutines.flow.StateFlow;

public final class LauncherTipsStore {
    /**
     * Static, so it applies to every instance in the process. While it is true, loadStoredTips
     * returns null without reading.
     */
    public static boolean migrated;
    public static final Object lock = new Object();
    /**
     * Starts at 0 and is shared by all instances, so masks recorded by one instance are seen by
     * the others.
     */
    public static final l4.C_2 progressFlow = l4.D_2.a(0);
    public final Context context;
    public final StateFlow progress;

    public LauncherTipsStore(Context context) {
        this.context = context.getApplicationContext();
        this.progress = p0.c_2.l(progressFlow);
        // Recording 0 adds no new bits, but it pulls stored bits into the shared flow when the
        // store is created.
        this.recordTips(0);
    }

    public final int recordTips(int tips) {
        int merged;
        synchronized (lock) {
            // Bits only accumulate here. For example, new tips 0b0100 with current 0b0011 give
            // 0b0111.
            merged = tips | ((Number) progressFlow.getValue()).intValue();
            try {
                Context deviceContext = context.createDeviceProtectedStorageContext();
                SharedPreferences prefs = deviceContext.getSharedPreferences("lorritec_launcher_ui", 0);
                int stored = 0;
                // A stored value of another type counts as 0 instead of failing.
                try {
                    stored = prefs.getInt("launcher_tips_done", 0);
                } catch (ClassCastException ignored) {
                }
                merged |= stored;
                Integer legacy = this.loadStoredTips();
                merged |= legacy != null ? legacy.intValue() : 0;
                if (legacy != null) {
                    // Copy into device-protected storage, then drop the credential-protected file.
                    if (prefs.edit().putInt("launcher_tips_done", merged).commit()) {
                        migrated = context.deleteSharedPreferences("lorritec_launcher_ui");
                    }
                } else if (merged != stored) {
                    prefs.edit().putInt("launcher_tips_done", merged).apply();
                }
            } catch (IllegalStateException e) {
                Log.w("LauncherTipsStore", "Tip progress is temporarily in memory", e);
            } catch (SecurityException e) {
                Log.w("LauncherTipsStore", "Tip progress is temporarily in memory", e);
            }
            Integer value = merged;
            progressFlow.j(null, value);
        }
        return merged;
    }

    public final Integer loadStoredTips() {
        Context context = this.context;
        Integer stored = null;
        if (migrated) {
            return null;
        }
        try {
            UserManager userManager = context.getSystemService(UserManager.class);
            // Credential-protected storage is read only once the user is unlocked. Before that the
            // method returns null and migration is not marked.
            if (userManager != null && userManager.isUserUnlocked()) {
                int value = 0;
                SharedPreferences prefs = context.getSharedPreferences("lorritec_launcher_ui", 0);
                if (prefs.contains("launcher_tips_done")) {
                    try {
                        value = prefs.getInt("launcher_tips_done", 0);
                    } catch (ClassCastException ignored) {
                    }
                    stored = value;
                } else {
                    // A file without the key counts as already migrated, so later calls skip
                    // reading it.
                    migrated = true;
                }
            }
        } catch (IllegalStateException | SecurityException ignored) {
        }
        return stored;
    }
}
