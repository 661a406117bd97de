// Stands in for androidx.localbroadcastmanager.content.LocalBroadcastManager under its shortened
// name: a(context) is getInstance and c(intent) is sendBroadcast, handed on to the one stand-in.
package H1;

import android.content.Context;
import android.content.Intent;

public final class LocalBroadcastManager {
    private final androidx.localbroadcastmanager.content.LocalBroadcastManager target;

    private LocalBroadcastManager(androidx.localbroadcastmanager.content.LocalBroadcastManager target) {
        this.target = target;
    }

    public static LocalBroadcastManager a(Context context) {
        return new LocalBroadcastManager(androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context));
    }

    public boolean c(Intent intent) {
        return target.sendBroadcast(intent);
    }
}
