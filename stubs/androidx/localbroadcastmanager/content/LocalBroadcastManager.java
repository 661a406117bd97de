// Stands in for androidx.localbroadcastmanager.content.LocalBroadcastManager (AAR-only androidx
// library): broadcasts inside the process, delivered on the main thread to the receivers whose
// filter matches.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) instance = new LocalBroadcastManager(context.getApplicationContext());
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registering a receiver again replaces its filter here; the library keeps every filter it
        // was given.
        receivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /** True when at least one receiver matched; they run later on the main thread. */
    public boolean sendBroadcast(Intent intent) {
        ArrayList<BroadcastReceiver> matched = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<BroadcastReceiver, IntentFilter> e : receivers.entrySet()) {
                if (e.getValue().match(intent.getAction(), intent.getType(), intent.getScheme(), intent.getData(),
                        intent.getCategories(), "LocalBroadcastManager") >= 0) matched.add(e.getKey());
            }
        }
        // Receivers unregistered before these posts run still get the intent here; the library
        // skips them.
        for (BroadcastReceiver receiver : matched) handler.post(() -> receiver.onReceive(context, intent));
        return !matched.isEmpty();
    }
}
