// Stands in for androidx.localbroadcastmanager.content.LocalBroadcastManager under its other shortened name H1.a_2:
// a(context) is getInstance and d(receiver) is unregisterReceiver, handed on to the one stand-in.
package H1;

import android.content.BroadcastReceiver;
import android.content.Context;

public final class a_2 {
    private final androidx.localbroadcastmanager.content.LocalBroadcastManager target;

    private a_2(androidx.localbroadcastmanager.content.LocalBroadcastManager target) {
        this.target = target;
    }

    public static a_2 a(Context context) {
        return new a_2(androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context));
    }

    public void d(BroadcastReceiver receiver) {
        target.unregisterReceiver(receiver);
    }
}
