/*
 * Thin wrappers that register the IME broadcast receiver as not exported, and clip a rectangle out
 * of a canvas.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;

public final class PlatformCompat {
    public static void registerReceiverCompat(Context context, ImeBroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED means the receiver gets broadcasts only from the app's own
        // components.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void clipOutRectangle(Canvas canvas, float left, float top, float right, float bottom) {
        // Removes the rectangle from the canvas clip, so later drawing on this canvas skips that
        // area.
        canvas.clipOutRect(left, top, right, bottom);
    }
}
