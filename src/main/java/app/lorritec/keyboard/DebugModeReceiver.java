/*
 * Turns a shared DebugLogBroadcaster's debug mode on or off from a broadcast. For the
 * SET_DEBUG_MODE action it stores the extra's value in the logger, logs a marker line when debug
 * mode turns on, and passes the new value to each listener in the logger's pendingLogs list.
 */
package app.lorritec.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class DebugModeReceiver extends BroadcastReceiver {
    public final DebugLogBroadcaster logger;

    public DebugModeReceiver(DebugLogBroadcaster debugLogBroadcaster) {
        this.logger = debugLogBroadcaster;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("app.lorritec.keyboard.SET_DEBUG_MODE".equals(intent.getAction())) {
            // A broadcast without this extra counts as false and turns debug mode off.
            boolean booleanExtra = intent.getBooleanExtra("debug_enabled", false);
            DebugLogBroadcaster logger = this.logger;
            logger.enabled = booleanExtra;
            if (booleanExtra) {
                logger.sendDebugLog("=== Debug mode enabled ===\n");
            }
            for (DebugLogBroadcaster.DebugLogListener listener : (ArrayList<DebugLogBroadcaster.DebugLogListener>) logger.pendingLogs) {
                listener.onChanged(booleanExtra);
            }
        }
    }
}
