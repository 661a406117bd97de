/*
 * Small wrappers around Android platform calls for vibration, focus highlighting and receiver
 * registration.
 */
package app.lorritec.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.VibrationEffect;
import android.view.View;

public final class CompatUtils2 {
    public static VibrationEffect createOneShotVibration(long j) {
        // An amplitude of -1 is VibrationEffect.DEFAULT_AMPLITUDE, so only the duration in
        // milliseconds is chosen.
        return VibrationEffect.createOneShot(j, -1);
    }

    public static void disableFocusHighlight(View view) {
        view.setDefaultFocusHighlightEnabled(false);
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Flag 4 is Context.RECEIVER_NOT_EXPORTED, so the receiver does not accept broadcasts from
        // other apps.
        context.registerReceiver(broadcastReceiver, intentFilter, 4);
    }
}
